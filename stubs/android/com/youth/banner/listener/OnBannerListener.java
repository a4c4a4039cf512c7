// Stand-in for the youth banner library's click listener (not served by any registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index of the clicked slide. */
    void OnBannerClick(int position);
}
