/*
 * Parses one printable element from a JSON object and, for image, one-dimensional and
 * two-dimensional code types, resolves it into a bitmap path during construction, encoding codes
 * through BarcodeWriter. Size and height levels for codes are turned into pixels before encoding
 * and stored back into the same fields. The getters only read that stored state, mapping it to the
 * kind, text size, alignment, offset, style flags and height that printing code consumes.
 */
package com.dorroro.content;

import com.dorroro.config.StoragePaths;
import com.dorroro.barcode.BarcodeWriter;
import com.dorroro.log.Logger2;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentElement
{
    public static final int TYPE_NONE = 0;

    public static final int SIZE_LEVEL_1 = 1;
    public static final int SIZE_LEVEL_2 = 2;
    public static final int SIZE_LEVEL_3 = 3;
    public static final int SIZE_LEVEL_4 = 4;
    public static final int SIZE_LEVEL_5 = 5;
    public static final int SIZE_LEVEL_6 = 6;
    public static final int SIZE_LEVEL_7 = 7;
    public static final int SIZE_LEVEL_8 = 8;

    //文字字号
    public static final int TEXT_SIZE_16 = 16;
    public static final int TEXT_SIZE_24 = 24;
    public static final int TEXT_SIZE_36 = 36;

    public static final int QR_BASE_SIZE = 112;
    public static final int BARCODE_BASE_SIZE = 120;
    public static final int LINE_HEIGHT_24 = 24;

    public static final int HEIGHT_70 = 70;
    public static final int HEIGHT_20 = 20;

    private String contentType;//这里是内容类型，有"txt" 打印文本; "jpg" 打印图片; "one-dimension" 打印一维码;"two-dimension" 打印二维码 共四种内容类型。
    private Integer size;
    private String content;
    private String position;
    private int offset;
    private int bold;
    private int italic;

    /**
     * Bitmap path for jpg and code types; stays empty for text, for unknown types, or when
     * encoding throws.
     */
    private String resolvedContent;
    /**
     * Holds the JSON level until the constructor converts it to pixels for one-dimensional codes,
     * so -1 reaches getHeight only for other types.
     */
    private int height;

    public ContentElement(JSONObject json)
    {
        // Each key has its own try, so a missing or mistyped key prints a stack trace and leaves
        // its field at the default (null for the strings and size, 0 for the ints) while later
        // keys still load.
        try
        {
            contentType = json.getString("content-type");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            size = json.getInt("size");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            content = json.getString("content");

            Logger2.info(getClass(),"获取的content为 = " + content);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            position = json.getString("position");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            offset = json.getInt("offset");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            bold = json.getInt("bold");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            italic = json.getInt("italic");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            height = json.getInt("height");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        //对于可解析类型的内容, 预先获取其需要的路径或处理再存储. 排除文本
        resolvedContent = "";
        if(contentType.equals("jpg")){
            /*
             * 设置图片路径
             * */
            resolvedContent = jpgPath(content);
        }else if(contentType.equals("one-dimension")){
            //此处做一维码分辨率处理
            size = barcodeWidth(size);
            // The height level is converted like size just above, e.g. size 2 and height 2 give a
            // 224 by 90 bitmap; both fields then hold pixels, so later getters see pixels, not
            // levels.
            height = barcodeHeight(height);
            Logger2.info(getClass(),"一维码长度为:" + size);
            Logger2.info(getClass(),"一维码高度为:" + height);
            /*
             * 设置一维码路径
             * */
            resolvedContent = encodeBarcode(content,size,height);
        }else if(contentType.equals("two-dimension")){
            //此处做二维码分辨率处理
            size = qrSize(size);
            /*
             * 设置二维码路径
             * */
            resolvedContent = encodeQrCode(content,size);
        }

        Logger2.info(getClass(),"content_type:" + contentType);
        Logger2.info(getClass(),"size:" + size);
        Logger2.info(getClass(),"content:" + content);
        Logger2.info(getClass(),"position:" + position);
        Logger2.info(getClass(),"offset:" + offset);
        Logger2.info(getClass(),"bold:" + bold);
        Logger2.info(getClass(),"height:" + height);
        Logger2.info(getClass(),"url:" + resolvedContent);
    }

    /**
     * Numbers txt, jpg, one-dimension and two-dimension as 1 to 4; any other string, matched
     * case-sensitively, gives 0, the value of TYPE_NONE.
     */
    public int getContentKind(){
        if(contentType.equals("txt")){
            return 1;
        }else if(contentType.equals("jpg")){
            return 2;
        }else if(contentType.equals("one-dimension")){
            return 3;
        }else if(contentType.equals("two-dimension")){
            return 4;
        }else{
            return 0;
        }
    }
    /**
     * Levels 1 to 3 multiply the 112-pixel base, so level 3 gives 336; every other level,
     * including 4 to 8, falls back to 112.
     */
    public int barcodeWidth(int level)
    {
        switch (level){
            case  SIZE_LEVEL_1:
            case  SIZE_LEVEL_2:
            case  SIZE_LEVEL_3:
                return level * QR_BASE_SIZE;//112的倍数
        }
        return QR_BASE_SIZE;
    }
    /**
     * Each level from 1 to 8 adds a 24-pixel step to a 120-pixel base, so level 5 gives 120 + 24 *
     * 4 = 216 and level 8 gives 288; any other level gives 120.
     */
    public int qrSize(int level)
    {
        switch (level){
            case  SIZE_LEVEL_1:
                return BARCODE_BASE_SIZE;
            case  SIZE_LEVEL_2:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24;//120+24
            case  SIZE_LEVEL_3:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24*2;//120+24*2
            case  SIZE_LEVEL_4:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24*3;//120+24*3
            case  SIZE_LEVEL_5:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24*4;//120+24*4
            case  SIZE_LEVEL_6:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24*5;//120+24*5
            case  SIZE_LEVEL_7:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24*6;//120+24*6
            case  SIZE_LEVEL_8:
                return BARCODE_BASE_SIZE + LINE_HEIGHT_24*7;//120+24*7
        }
        return BARCODE_BASE_SIZE;
    }
    //一维码高度档位映射
    public int barcodeHeight(int level)
    {
        // Levels 1 to 3 rise in 20-pixel steps from 70; any other value, including the 0 left by a
        // missing height key, maps to 70.
        switch (level){
            case  SIZE_LEVEL_1:
                return HEIGHT_70;
            case  SIZE_LEVEL_2:
                return 90;
            case  SIZE_LEVEL_3:
                return 110;
        }
        return HEIGHT_70;
    }
    public String jpgPath(String path){
        return StoragePaths.SIGN_DIR + "jpg.bmp";
    }
    /**
     * Every QR element uses one file name, so each new element rewrites it. An empty path is
     * returned when encoding throws IOException.
     */
    public String encodeQrCode(String txt, int size){
        String filePath = StoragePaths.SIGN_DIR + "ewm.bmp";
        File file = new File(filePath);
        try
        {
            BarcodeWriter.encodeQr(txt, size, "ewm.bmp");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        return filePath;
    }
    /**
     * Works like encodeQrCode for one-dimensional codes, with width and height already in pixels
     * and the shared file ywm.bmp; an IOException gives an empty path instead of throwing.
     */
    public String encodeBarcode(String txt, int width, int height){
        String filePath = StoragePaths.SIGN_DIR + "ywm.bmp";
        File file = new File(filePath);
        try
        {
            BarcodeWriter.encodeBarcode(txt, width, height, "ywm.bmp");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        return filePath;
    }

    public int getTextSize()
    {
        /*
         * 文字档位 1 -> 16;
         * 文字档位 2 -> 24;
         * 文字档位 3 -> 36;
         * */
        if(contentType.equals("txt")){
            // A null size counts as level 1; a txt level outside 1 to 3 is returned unchanged, as
            // is the size of any non-text element, which for code types is already in pixels.
            if(size == null || size == SIZE_LEVEL_1){
                return 16;
            }else if(size == SIZE_LEVEL_2){
                return 24;
            }else if(size == SIZE_LEVEL_3){
                return 36;
            }
        }
        return size;
    }

    public String getPrintableContent()
    {
        // Text returns its raw string; the three file types return the path resolved at
        // construction, empty if encoding failed; any other type falls back to the raw content.
        if(contentType.equals("txt")){
            return content;
        }else if(contentType.equals("jpg")){
            return resolvedContent;
        }else if(contentType.equals("one-dimension")){
            return resolvedContent;
        }else if(contentType.equals("two-dimension")){
            return resolvedContent;
        }
        return content;
    }

    public int getAlignment()
    {
        // Matched by suffix, so any position ending in left, center or right works; null or any
        // other ending aligns left and returns 5.
        if(position == null || position.endsWith("left")){
            return 5;
        }else if(position.endsWith("center")){
            return 6;
        }else if(position.endsWith("right")){
            return 7;
        }
        return 5;
    }


    public int getOffset()
    {
        return offset;
    }

    public boolean isBold()
    {
        // Only exactly 1 counts as set; 0, a missing key or any other number reads as false.
        return bold == 1 ? true : false;
    }

    public boolean isItalic()
    {
        return italic == 1 ? true : false;
    }

    public int getHeight()
    {
        // -1 selects the default 50; a missing height key leaves 0, which is returned as 0.
        if(height == -1){
            return 50;
        }
        return height;
    }
}
