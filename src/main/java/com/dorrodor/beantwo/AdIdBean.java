package com.dorrodor.beantwo;

/**
 * Element type of SdkInit.getAdids(), which returns null; nothing reads its members.
 */
public class AdIdBean {
}
