/*
 * Decodes a whole GIF from an InputStream into a list of full-canvas ARGB bitmaps, one per image,
 * each paired with its delay in milliseconds. read resets state, parses the header and logical
 * screen with its optional global palette, then loops over blocks. Graphic control extensions set
 * disposal, transparency and delay for the next image, and other extensions are skipped. Each
 * image descriptor triggers LZW decoding into indexBuffer, and the result is composited onto a
 * copy of an earlier frame. Errors are not thrown: they set status, which every loop checks and
 * read returns, with 0 meaning success.
 */
package com.ads.core;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {
    /**
     * LZW codes in GIF are at most 12 bits, so 4096 entries cover every code; decodeImageData
     * stops a frame once the table would grow past this.
     */
    private static final int MAX_STACK_SIZE = 4096;
    /**
     * GIF图片帧参数对象
     *
     */
    public final class GifFrame {
        public GifFrame(Bitmap im, int del) {
            image = im;
            delay = del;
        }

        public Bitmap image;//静态帧图片
        public int delay;   //该帧在gif循环显示中的毫秒值
    }
    /**
     * 0 means ok, 1 a format or read error, 2 a null stream; any non-zero value stops every
     * parsing loop and is what read returns.
     */
    private int status;
    private int frameCount; //GIF图片帧总数量
    /**
     * Public and never advanced inside this class; getDelay reads the frame at this index, so a
     * caller must keep it within 0..frameCount-1.
     */
    public  int currentFrame = 0;
    /**
     * Canvas size from the logical screen descriptor; every output bitmap has exactly this size,
     * whatever the frame rectangle.
     */
    private int logicalWidth, logicalHeight; //支持GIF动画的容器逻辑长宽值

    private boolean hasGlobalColorTable;//是否有全局色彩表
    private int[] globalColorTable;     //解析的全局色彩表
    private int[] localColorTable;      //解析的当前帧色彩表

    private int globalColorTableSize;   //全局色彩表长度
    private int localColorTableSize;    //本地色彩表长度

    private int backgroundIndex;      //当前输出到背景的色彩表内索引，同于全局色彩表
    private int backgroundColor;    //背景色
    /**
     * Background color as it was when the last frame finished; disposal method 2 fills that
     * frame's rectangle with it.
     */
    private int previousBackgroundColor;
    /**
     * Refers to the local or global table itself, so the transparent override in readImage must be
     * undone after each frame.
     */
    private int[] activeColorTable;   //当前活动的色彩表

    private boolean interlaced;
    private boolean hasLocalColorTable;

    /**
     * One palette index per frame pixel, in decoded row order; reused across frames and only ever
     * grown.
     */
    private byte[] indexBuffer;
    /**
     * LZW dictionary: each code maps to a prefix code and a last index, and pixelStack holds an
     * expanded string reversed until it is popped.
     */
    private short[] prefixTable;
    private byte[] suffixTable;
    private byte[] pixelStack;

    private InputStream inputStream;
    public Vector<GifFrame> frames;
    private Bitmap currentImage;
    /**
     * The previous finished frame, copied in as the starting canvas for the next one.
     */
    private Bitmap lastBitmap;
    private int frameLeft;         //当前帧大小对于总画布大小的左偏移量
    private int frameTop;         //当前帧大小对于总画布大小的上偏移量
    private int frameWidth;       //当前帧大小的宽度
    private int frameHeight;      //当前帧大小的高度

    private int lastFrameLeft;      //上一帧大小对于总画布大小的左偏移量
    private int lastFrameTop;      //上一帧大小对于总画布大小的上偏移量
    private int lastFrameWidth;    //上一帧大小的宽度
    private int lastFrameHeight;   //上一帧大小的高度

    /**
     * 256 bytes hold any sub-block, since its length byte is at most 255.
     */
    private byte[] blockBuffer = new byte[256]; //存放标识块内容的byte数组
    private int blockSize = 0;

    /**
     * Set by the graphic control extension for the coming image and reset after it;
     * lastDisposalMethod then decides how the next canvas is prepared.
     */
    private int disposalMethod = 0;
    private int lastDisposalMethod = 0;

    private boolean hasTransparency = false;    //图像数据中是否含有透明像素点
    private int frameDelay = 0;     //帧显示时间
    private int transparentIndex;   //透明像素点在色彩表中的索引值
    /**
     * 获取制定索引的图片
     * @param n 帧索引值
     * @return
     */
    public final Bitmap getFrame(int n) {
        // Out-of-range indices, including any call before read, give null instead of throwing.
        if (n >= 0 && n < frameCount) {
            return frames.elementAt(n).image;
        }
        else  {
            return null;
        }
    }

    /**
     * 获取当前帧的显示时间
     *
     * @return
     */
    public final int getDelay() {
        // No range check here, so elementAt throws when currentFrame is outside 0..frameCount-1 or
        // frames is null.
        return frames.elementAt(currentFrame).delay;
    }

    /**
     * 输入流解析GIF图片
     *
     * @param inputS 输入流
     *
     * @return
     */
    public final int read(InputStream inputS) {
        // Reset before each parse so a decoder can read another stream; frames gets a new Vector,
        // leaving any earlier list with whoever holds it.
        status = 0;
        frameCount = 0;
        frames = new Vector<GifFrame>();
        globalColorTable = null;
        localColorTable = null;

        if (inputS != null) {
            inputStream = inputS;
            readHeader();                       //解析头
            if (!hasError()) {                  //无异常则开始解析图片数据
                // Runs only after a valid header, so the canvas size is known before any frame is
                // built.
                readContents();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        } else {                                //输入流为空，终止解析
            status = 2;
        }
        // The stream is closed here in every case, so passing it in hands ownership to the
        // decoder.
        try {
            inputS.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stream that ends early yields 1, with the frames decoded so far still in frames.
        return status;
    }

    private boolean hasError() {
        return status != 0;
    }

    /**
     * 读入流中的下一个字节，
     *
     * @return 下一个字节. 若输入流读取异常，则返回 0。
     */
    private int readByte() {
        // At end of stream read() returns -1 without an exception and it is passed on, so
        // readShort then gives -1 | (-1 << 8) = -1, which the size checks reject.
        int curByte = 0;
        try {
            curByte = inputStream.read();
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * 读入流中的下一块，在GIF图片中每一块由前置一个字节的表示自身块长度值的数字和其之后的等同数量的数据组成。
     *
     *  @return 移至缓冲区的字节数
     */
    private int readBlock() {
        int n = 0;
        // A length byte of 0 is the block terminator and -1 means end of stream; both read nothing
        // and return 0.
        blockSize = readByte();
        if (blockSize > 0) {
            n = readFully(blockBuffer, blockSize);

            // A short block fails the whole parse; the partial bytes stay in blockBuffer.
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Reads length bytes into buffer. A single read may return fewer bytes than asked, so it loops
     * until they are all in or the stream ends.
     *
     * @return the number of bytes read
     */
    private int readFully(byte[] buffer, int length) {
        int n = 0;
        try {
            int count = 0;
            // Example: length 9 with reads of 4 then 5 bytes fills offsets 0-3 then 4-8 and
            // returns 9; a first read of -1 returns 0.
            while (n < length) {
                count = inputStream.read(buffer, n, length - n);
                if (count == -1) {
                    break;
                }
                n += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * 从输入流中读入全局或者本地色彩表。
     *
     * @return 读取到的色彩表
     */
    private int[] readColorTable(int ncolors) {
        // Each entry is 3 bytes R, G, B, so a 4-color table reads 12 bytes.
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = readFully(c, nbytes);
        if (n < nbytes) {
            status = 1;
        }
        else {
            tab = new int[256];//  Max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                // Packs as opaque ARGB: r 0x12, g 0x34, b 0x56 give 0xFF123456. Alpha is always
                // 0xFF, so only the zeroed transparent entry and the slots past ncolors hold 0,
                // which drawing skips.
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        // null on a short read, with status already set.
        return tab;
    }

    /**
     * 主要逻辑解析部分  进入读入gif图片数据
     *
     */
    private void readContents() {
        boolean done = false;
        // Each pass reads one block introducer; the loop ends at the trailer or on the first
        // error.
        while (!done && !hasError()) {
            int code = readByte();  //读入字节标识块头
             switch (code) {
                    case 0x2C : // 图像分隔符
                        readImage();    //开启读入图像帧数据
                        break;
                    case 0x21 : // 扩展
                        code = readByte();  //根据扩展块头标识块头，判断不同的扩展块类型进行读入处理
                        switch (code) {
                            case 0xf9 : // 图形控制标签
                                readByte(); //卷过数据块大小字节
                                int packed = readByte();//读入包装字节
                                // Bits 2-4 of the packed byte: packed 0x09 gives (0x08 >> 2) = 2,
                                // and bit 0 sets transparency.
                                disposalMethod = (packed & 0x1c) >> 2;  //设置disposal值
                                if (disposalMethod == 0) {              //这里根据规范做出:遇到zero值统一执行填充背景色
                                    disposalMethod = 1;
                                }
                                hasTransparency = (packed & 1) != 0;//设置是否有透明色彩
                                // GIF stores hundredths of a second, so a stored 10 becomes 100
                                // ms.
                                frameDelay = readShort() * 10;      //设置帧播放延迟时间值
                                // Read whether or not the transparency flag is set; readImage uses
                                // it only when it is.
                                transparentIndex = readByte();      //读入透明索引
                                readByte();                         //读入数据块结束符字节，抛弃。
                                break;
                            case 0xff : //应用程序扩展
                                // The first sub-block holds the application identifier, whose
                                // first 11 bytes are compared below.
                                readBlock();
                                String app = "";
                                for (int i = 0; i < 11; i++) {
                                    app += (char)blockBuffer[i];
                                }
                                if (app.equals("NETSCAPE2.0")) {    //NETSCAPE扩展中内层为GIF循环次数值
                                    skipLoopExtension();             //跳过，不保存这个循环次数
                                }
                                else {
                                    skipBlocks(); //这里跳过不做任何处理
                                }
                                break;
                            default: //无图形控制扩展
                                skipBlocks( );
                                break;
                        }
                        break;
                    case 0x3b: // 文件终止标识
                        done = true;
                        break;
                    // A stray 0 byte, such as a leftover block terminator, is passed over without
                    // error.
                    case 0x00: // 有丢失字节，继续读下去
                        break;
                    // Any other introducer, including -1 at end of stream, stops parsing with
                    // status 1.
                    default:
                        status = 1;

            }
        }
    }

    /**
     *  读入图像帧数据
     *
     */
    private void readImage() {
        // Frame rectangle relative to the canvas; it may reach past the canvas edges and is
        // clipped when drawn.
        frameLeft = readShort();    //读入当前帧对总图像左上角偏移量
        frameTop = readShort();     //读入当前帧对总图像左上角偏移量
         frameWidth = readShort();   //读入当前帧大小的宽度
        frameHeight = readShort();  //读入当前帧大小的长度
        // Negative values come only from an early end of stream; the product check keeps
        // frameWidth * frameHeight within int for decodeImageData.
        if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
            status = 1;
            return;
        }

        int packed = readByte(); //读入包装数据块中的包装字节
        hasLocalColorTable = (packed & 0x80) != 0; //判断是否具有本地色彩表
        interlaced = (packed & 0x40) != 0;//是否隔行
        // Size field n means 2^(n+1) colors: packed & 7 = 3 gives 2 << 3 = 16.
        localColorTableSize = 2 << (packed & 7);    //计算本地色彩表长度

        if (hasLocalColorTable) {   //存在本地色彩表则读取，将其作为当前帧活动的色彩表
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        }
        else {
            // Without a local table the global one is used directly, so the transparent override
            // below edits the global table in place.
            activeColorTable = globalColorTable;    //不存在本地色彩表则使用全局色彩表
            // Indices are compared even when the frame has no transparency flag; backgroundColor
            // then becomes 0, the value drawing skips, and nothing here sets it back for later
            // frames.
            if (backgroundIndex == transparentIndex) {  //判断是否是透明色
                backgroundColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = 1; //若无可用的色彩表则终止动画解析
        }
        // Tables from readColorTable always have 256 slots and transparentIndex comes from one
        // byte, so this rejects only the -1 of an early end of stream.
        if (hasTransparency && !hasError()
                && (transparentIndex < 0 || transparentIndex >= activeColorTable.length)) {
            status = 1;
        }
        if (hasError()) {
            return;
        }
        // Holds the real color so the shared table can be restored after drawing.
        int save = 0;
        if (hasTransparency) {  //若存在透明色
            save = activeColorTable[transparentIndex];  //获取其在色彩表中的色彩值
            activeColorTable[transparentIndex] = 0;     //设置其为透明色
        }

        // Fills indexBuffer with frameWidth * frameHeight indices; skipBlocks then consumes any
        // sub-blocks the decoder left, up to the terminator.
        decodeImageData(); //开始解码图像数据块
        skipBlocks();

        // A frame that fails to decode is neither counted nor stored.
        if (hasError()) {
            return;
        }
        frameCount++;
        // 创建图片
        currentImage = Bitmap.createBitmap(logicalWidth, logicalHeight, Bitmap.Config.RGB_565);
        // Starts all zero, so pixels that nothing covers end up fully transparent in the ARGB
        // bitmap.
        int pixels[] = new int[logicalWidth * logicalHeight];

        // Canvas preparation follows the previous frame's disposal: 2 copies it and clears its
        // rectangle, 3 copies the frame before it, and other non-zero values copy it unchanged.
        if (lastDisposalMethod > 0) {
            if (lastDisposalMethod == 3) {
                // frameCount already includes this frame: on the third frame n = 1 and frame 0
                // becomes the base; on the second n = 0 and the canvas starts empty.
                int n = frameCount - 2; //获取倒数第二帧
                if (n > 0) {
                    lastBitmap = getFrame(n - 1);//获取又一帧
                } else {
                    lastBitmap = null;
                }
            }
            if (lastBitmap != null) {
                // Copies the whole base canvas into pixels; the current frame is then drawn over
                // it.
                lastBitmap.getPixels(pixels, 0, logicalWidth, 0, 0, logicalWidth,
                        logicalHeight);
                if (lastDisposalMethod == 2) {      //若需要对重绘区域进行重置
                    //确定需要填充的颜色，若没有透明色则为背景色，若有，则用透明色进行填充
                    int c = 0;
                    if (!hasTransparency) {
                        c = previousBackgroundColor;//可用的背景色设置色彩色
                    }
                    // Clears the previous frame's rectangle row by row, stopping at the canvas
                    // bottom and cutting each row at its right edge so writes never wrap into the
                    // next row.
                    for (int i = 0; i < lastFrameHeight; i++) {//对上一帧反映区域填充色彩
                        int row = lastFrameTop + i;
                        if (row >= logicalHeight) {
                            break;
                        }
                        int n1 = row * logicalWidth + lastFrameLeft;
                        int n2 = n1 + lastFrameWidth;
                        // Example: width 100, row 5, left 90, frame width 20 give n1 = 590 and n2
                        // = 610, cut to rowEnd = 600.
                        int rowEnd = (row + 1) * logicalWidth;
                        if (n2 > rowEnd) {
                            n2 = rowEnd;
                        }
                        for (int k = n1; k < n2; k++) {
                            pixels[k] = c;
                        }
                    }
                }
            }
        }

        // 将当前数据进行逐像素转换并显示
        // 填充画布并设置色彩表
        int pass = 1;
        int inc = 8;
        int iline = 0;
        // Decoded row i goes to canvas row line. Interlaced images store rows in four passes,
        // every 8th from 0, every 8th from 4, every 4th from 2, then every 2nd from 1, so height
        // 10 gives 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                    case 2:
                        iline = 4;
                        break;
                    case 3:
                        iline = 2;
                        inc = 4;
                        break;
                    case 4:
                        iline = 1;
                        inc = 2;
                    default:
                        break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameTop;

            // Rows below the canvas are dropped, and each row is clipped at the canvas's right
            // edge.
            if (line < logicalHeight) {
                int k = line * logicalWidth;
                int dx = k + frameLeft;
                int dlim = dx + frameWidth;
                if ((k + logicalWidth) < dlim) {
                    dlim = k + logicalWidth;
                }
                // sx follows the decoded row i, not the canvas row, so interlacing only changes
                // where a row lands.
                int sx = i * frameWidth;
                while (dx < dlim) {
                    int index = indexBuffer[sx++] & 0xff;   //获取像素点色彩表中的索引值
                    int color = activeColorTable[index];     //从活动的色彩表中获得对应色彩值
                    // 0 marks the transparent index and unused table slots, so those pixels keep
                    // the base canvas color.
                    if (color != 0) {
                        pixels[dx] = color;
                    }
                    dx++;
                }
            }
        }

        // The finished frame is a full-canvas ARGB bitmap in which earlier content shows through
        // skipped pixels.
        currentImage = Bitmap.createBitmap(pixels, logicalWidth, logicalHeight, Bitmap.Config.ARGB_8888);

        frames.addElement(new GifFrame(currentImage, frameDelay));
        if (hasTransparency) {
            // Restores the shared table so the transparent override cannot reach later frames that
            // use the same table.
            activeColorTable[transparentIndex] = save;//处理透明位点
        }
        // Keeps this frame's rectangle, disposal and bitmap for preparing the next canvas, then
        // clears the per-image extension values so a frame without its own control extension gets
        // no delay, transparency or disposal.
        lastDisposalMethod = disposalMethod;
        lastFrameLeft = frameLeft;
        lastFrameTop = frameTop;
        lastFrameWidth = frameWidth;
        lastFrameHeight = frameHeight;
        lastBitmap = currentImage;
        previousBackgroundColor = backgroundColor;
        disposalMethod = 0;
        hasTransparency = false;
        frameDelay = 0;
        localColorTable = null;//每一帧都清空本地色彩表
    }

    /**
     * 读取Gif文件头数据块.
     *
     */
    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            // Six bytes of signature and version; only the first three are checked.
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = 1;//判定文件头是否是GIF文件
            return;
        }
        readLSD();//读入逻辑屏幕设置数据块
        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            // backgroundIndex is -1 after an early end of stream; otherwise the 256-slot table
            // always holds it.
            if (globalColorTable != null && backgroundIndex >= 0 && backgroundIndex < globalColorTable.length) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }

    private void readLSD() {
        // 获取逻辑屏幕尺寸
        logicalWidth = readShort();
        logicalHeight = readShort();
        // A zero, negative or int-overflowing canvas fails the parse, but the remaining fields are
        // still read.
        if (logicalWidth <= 0 || logicalHeight <= 0
                || (long) logicalWidth * logicalHeight > Integer.MAX_VALUE) {
            status = 1;
        }

        int packed = readByte();// 逻辑屏幕设置数据块中的包装字节
        hasGlobalColorTable = (packed & 0x80) != 0; // 1   : 全局色彩表标识
        // Computed even without the flag; readHeader uses it only when hasGlobalColorTable is set.
        globalColorTableSize = 2 << (packed & 7);//全局色彩表长度
        backgroundIndex = readByte();           //背景色彩索引值
        readByte();                         //像素宽高比，忽略
    }
    /**
     * 解码Gif图片数据
     *
     */
    private void decodeImageData() {

        // Variable-length LZW: codes are read least-significant-bit first from sub-blocks,
        // expanded through prefixTable and suffixTable onto pixelStack, and popped one index per
        // output pixel.
        int NullCode = -1;
        int npix = frameWidth * frameHeight; //填充像素多少
        int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

        // Buffers are reused across frames; indexBuffer is replaced only when a larger frame
        // arrives.
        if (indexBuffer == null || indexBuffer.length < npix) {
            indexBuffer = new byte[npix];  //构建处理的数据缓冲区
        }
        if (prefixTable == null)
            prefixTable = new short[MAX_STACK_SIZE];
        if (suffixTable == null)
            suffixTable = new byte[MAX_STACK_SIZE];
        if (pixelStack == null)
            pixelStack = new byte[MAX_STACK_SIZE + 1];

        // 数据解析部分
        data_size = readByte();//读取LZW算法的最初码表大小，同当前码阵长度一直，但是当前码表会经过clear命令而重置区域大小
        // A data_size of at most 11 keeps clear at 2048 or less, inside the 4096-entry tables;
        // this also rejects -1 from an early end.
        if (data_size < 0 || data_size > 11) {
            status = 1;
            return;
        }
        // Example: data_size 2 gives clear 4, end 5, first free code 6, code_size 3 and mask
        // 0b111.
        clear = 1 << data_size; //清除码的值
        end_of_information = clear + 1;  //终止码的值
        available = clear + 2;//下一个码表的值
        old_code = NullCode;//用于识别清码后的第一个值
        code_size = data_size + 1;  //码长度的初始值
        code_mask = (1 << code_size) - 1;//将一位数值为一的<code_size>位数的二进制数模掩码按位与可以取得当前最低code_size位的数字

        // Codes below clear stand for single indices equal to themselves.
        for (code = 0; code < clear; code++) {      //初始化低端码表
            prefixTable[code] = 0;
            suffixTable[code] = (byte) code;
        }
        //  解析输入的GIF数据流
        datum = bits = 0;
        count = first = 0;
        top = 0;
        bi = pi = 0;

        for (i = 0; i < npix; ) {  //  单帧数据的填充逻辑
            // The stack is refilled only when empty; every pass of this loop that reaches the end
            // pops exactly one index, so i counts pixels written.
            if (top == 0) {
                // New bytes go above the bits already in datum, so codes come out lowest bits
                // first.
                if (bits < code_size) {
                    //  缓冲区中没有足够的数据，若码长不够，需要读入数据并添加在数据末尾
                    if (count == 0) {
                        //  如果读不到更多的数据，则结束。
                        count = readBlock();
                        // Out of data: the remaining pixels are zero-filled after the loop.
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (blockBuffer[bi] & 0xff) << bits; //将最新进入流中的数据进行逐位添加在数据末尾
                    bits += 8;  //增加可用位数
                    bi++;       //流数据块中的数据指针前进
                    count--;    //流数据块中可用计数减一
                    continue;
                }
                code = datum & code_mask;  //获得当前数据缓冲区内最左侧的一个。按位与取数据
                datum >>= code_size;   //缓冲区数据移动相应的码长度
                bits -= code_size;
                //如果遇到终止标识符或者超出码表范围，中止循环
                if (code > available || code == end_of_information) {
                    break;
                }
                //如果遇到清除码，则重置码表大小，并作本次循环的第一次条件的持续执行（无压缩）
                if (code == clear) {
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = NullCode;
                    continue;
                }
                //判空，null 后面的第一个一定是没有经过压缩的，可以直接使用。设置old_code为当前code值
                if (old_code == NullCode) {
                    pixelStack[top++] = suffixTable[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                in_code = code; //记录当前code值，然后便于修改
                // The code being defined right now expands to the previous string plus that
                // string's first index, so first is pushed and old_code is expanded on top of it.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                //遍历简化压缩编码数据值，依次解压
                while (code > clear) {
                    pixelStack[top++] = suffixTable[code]; //查表获取
                    code = prefixTable[code];
                }
                first = suffixTable[code] & 0xff; //得到之后地图中的值
                // With the table full no entry can be added, so this frame's decoding stops and
                // the rest is zero-filled.
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefixTable[available] = (short) old_code;//当前码表的补充位置方向赋值
                suffixTable[available] = (byte) first;
                available++;
                // Widens codes when the next free code needs another bit: available 8 with mask 7
                // gives code_size 4 and mask 7 + 8 = 15.
                if ((available & code_mask) == 0 && available < MAX_STACK_SIZE) { //要确保可以和掩码做按位与运算（因为可以通过清码命令清楚这种变化，不变掩码做这种按位与的意义就不存在了），改变之后就要下一步改变掩码值
                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }

            //  根据需要弹出堆栈
            top--;
            indexBuffer[pi++] = pixelStack[top]; //出栈，然后放到输出缓冲区当中
            i++;
        }

        for (i = pi; i < npix; i++) {
            indexBuffer[i] = 0; //剩余像素索引补零
        }
    }

    /**
     * GIF循环扩展块目前约定仅遵循规范解析，不获取值。
     *
     */
    private void skipLoopExtension() {
        // Consumes the remaining sub-blocks of this application extension up to its zero
        // terminator.
        do {
            readBlock();
        } while (blockSize > 0 && !hasError());
    }

    /**
     * 读入两个连续字节，低位在前，拼接为整数返回
     * @return 读入的双字节值
     */
    private int readShort() {
        // 先读入低位，后边还有一个移位操作
        return readByte() | (readByte() << 8);
    }

    /**
     * 跳过数据块
     *
     */
    private void skipBlocks() {
        // Reads sub-blocks until a zero-length one, end of stream or an error.
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

}
