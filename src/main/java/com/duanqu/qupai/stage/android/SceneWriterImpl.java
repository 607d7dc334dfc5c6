/*
 * Renders text boxes, single text lines and images into PNG files inside one directory, and
 * serializes a Scene to a JSON file with the client's Jackson ObjectMapper. The client resolves
 * typefaces and image URIs. The write methods return the absolute PNG path, or null when the write
 * fails. Text output passes through getImageAligned and rasterize, which share one Canvas and two
 * reusable drawables. Because of that sharing, each text call resets every drawable property it
 * sets before it draws.
 */
package com.duanqu.qupai.stage.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.duanqu.qupai.project.Text;
import com.duanqu.qupai.stage.SceneWriter;
import com.duanqu.qupai.stage.TypefaceConfig;
import com.duanqu.qupai.stage.scene.Scene;
import com.duanqu.qupai.utils.BitmapUtil;
import com.duanqu.qupai.utils.MathUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用于生成Scene的图片资源和配置文件<br></br>
 */
public class SceneWriterImpl extends SceneWriter {

    /**
     * Reused by rasterize, which points it at each new bitmap with setBitmap.
     */
    private final Canvas _Canvas = new Canvas();
    private final File _Dir;
    private final SceneFactoryClientImpl _Client;
    /**
     * Reused across writeText calls; every call sets its text, size, typeface, colours and
     * alignment again before layout.
     */
    private final TextBoxDrawable _TextBox = new TextBoxDrawable();
    private final TextLineDrawable _TextLine = new TextLineDrawable();
    private File _OutputFile;
    private final ObjectMapper _Mapper;

    private static final String TAG = "Rasterizer";

    /**
     * The output name is resolved relative to dir, and the mapper comes from the client so scene
     * JSON uses the client's configuration.
     */
    public SceneWriterImpl(SceneFactoryClientImpl client, File dir, String output) {
        _Dir = dir;
        _Client = client;
        _Mapper = client.getObjectMapper();
        _OutputFile = new File(_Dir, output);
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap of exactly width by height. The drawable's
     * bounds cover the whole bitmap. The save and restore keep any canvas transforms the drawable
     * applies from carrying over to the next use of the shared canvas. The caller owns the bitmap
     * and must recycle it, as writeText and writeTextLine do.
     */
    public Bitmap rasterize(Drawable drawable, int width, int height) {

        Bitmap result = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);

        _Canvas.setBitmap(result);
        drawable.setBounds(0, 0, width, height );
        int id = _Canvas.save();
        drawable.draw(_Canvas);
        _Canvas.restoreToCount(id);

        return result;
    }

    private static float getStrokeWidth(float textSize) {
        // The stroke grows linearly once text size passes 42, with a floor of 2. For example, size
        // 54 gives 2, size 72 gives 5 and size 90 gives 8.
        return Math.max(2, (textSize-42)/6);
    }

    private TypefaceConfig resolveTypeface(long typefaceId, String defaultPath) {
        // A lookup by font id takes precedence; the default path is tried only when the id lookup
        // returns null.
        TypefaceConfig ret = _Client.resolveTypeface(typefaceId);

        if(ret == null) {
            ret = _Client.resolveTypeface(defaultPath);
        }

        return ret;
    }

    @Override
    public String writeText(String id, Text text, String defaultTypeface, int width, int height) {
        TypefaceConfig t = resolveTypeface(text.fontId, defaultTypeface);

        _TextBox.setText(text.text);
        _TextBox.setSize(width, height);
        _TextBox.setTypeface(t.typeface);
        _TextBox.setFillColor(text.textColor);
        _TextBox.setAlignment(text.getTextAlignment());
        _TextBox.setStrokeColor(text.textStrokeColor);
        _TextBox.setStrokeJoin(Paint.Join.ROUND);
        _TextBox.setFakeBoldText(t.fakeBold);
        // Layout must run before setStrokeWidth, because the stroke width is derived from the text
        // size that layout settles on.
        _TextBox.layout();
        _TextBox.setStrokeWidth(getStrokeWidth( _TextBox.getTextSize()));
        Bitmap image = getImageAligned(_TextBox, width, height);

        String ret = writeBitmap(id, image);
        // The bitmap is recycled once written, because only the file path leaves this method.
        image.recycle();

        return ret;
    }

    @Override
    public String writeTextLine(String id, Text text, String defaultTypeface, int width, int height) {
        TypefaceConfig t = resolveTypeface(text.fontId, defaultTypeface);
        _TextLine.setText(text.text);
        _TextLine.setSize(width, height);
        _TextLine.setTypeface(t.typeface);
        _TextLine.setFillColor(text.textColor);
        _TextLine.setAlignment(text.getTextAlignment());
        _TextLine.setStrokeJoin(Paint.Join.ROUND);
        _TextLine.setFakeBoldText(t.fakeBold);
        _TextLine.layout();
        _TextLine.setStrokeWidth(getStrokeWidth( _TextLine.getTextSize()));

        Bitmap image = getImageAligned(_TextLine, width, height);
        String ret = writeBitmap(id, image);
        image.recycle();

        return ret;
    }

    /**
     * Writes id.png into _Dir, overwriting any existing file. Returns the absolute path only when
     * compress reports success. Returns null if the file cannot be opened or the encoding fails.
     * The quality argument is ignored for PNG.
     */
    private String writeBitmap(String id,Bitmap image) {
        String file_path = null;
        File image_file = new File(_Dir, String.format("%s.png", id));
        FileOutputStream image_fs;
        try {
            image_fs = new FileOutputStream(image_file);
        } catch (FileNotFoundException e) {
            Log.e(TAG,"error writing file",e);
            return file_path;
        }
        boolean isWritten = image.compress(Bitmap.CompressFormat.PNG, 0x00, image_fs);
        try {
            // The result depends on compress alone, so a failed close does not turn a written
            // image into a null path.
            image_fs.close();
        } catch (IOException e) {
            // close failure is ignored
        }

        if (isWritten) {
            file_path = image_file.getAbsolutePath();
        }
        return file_path;
    }

    private Bitmap getImageAligned(Drawable drawable, int width, int height) {

        // The height is scaled by the same factor align2 applies to the width, keeping the aspect
        // ratio. For width 200, height 100 and a padded width of 208, the height becomes
        // round(1.04 * 100) = 104.
        int padded_width = MathUtil.align2(width, 16);
        int padded_height = Math.round(// width : height = padded width : padded height
                ((float)padded_width / width)
                        * height);
        Bitmap image = rasterize(drawable, padded_width, padded_height);
        return image;
    }

    @Override
    public String writeImage(String image_uri, String id, int width, int height, boolean usingCircleImage) {
        InputStream source = _Client.resolveURI(image_uri);
        if(source == null) {
            return null;
        }

        String ret = null;

        Bitmap in_image = BitmapFactory.decodeStream(source);

        try {
            // The stream is closed before the decode result is checked, so it is closed on both
            // the success and the failure path.
            source.close();
        } catch (IOException e) {
            // close failure is ignored
        }

        if (in_image == null) {
            return null;
        }

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        if (usingCircleImage) {
            BitmapShader shader = new BitmapShader(in_image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // This scales the shader so the source fills width by height, matching the rectangle
            // branch. A 400 by 200 source drawn at 100 by 100 gets scales of 0.25 and 0.5.
            matrix.setScale((float) width / in_image.getWidth(), (float) height / in_image.getHeight());
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // The radius is width / 2, so the circle reaches the left and right edges.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
        } else {
            canvas.drawBitmap(in_image, null, new Rect(0, 0, width, height), paint);
        }

        in_image.recycle();

        // Builds the same _Dir/id.png path as writeBitmap, but through string concatenation. ret
        // is set only when BitmapUtil reports success.
        String path = _Dir.getAbsolutePath() + "/" + id + ".png";
        if (BitmapUtil.writeBitmap(path, image, Bitmap.CompressFormat.PNG, 0)){
            ret = path;
        }
        image.recycle();

        return ret;
    }

    /**
     * Returns false after logging when Jackson throws an IOException while serializing.
     */
    public boolean writeScene(OutputStream os, Scene scene) {
        try {
            _Mapper.writeValue(os, scene);
            return true;
        }
        catch (IOException e) {
            Log.e(TAG,"writeScene",e);
        }
        return false;
    }

    public boolean writeScene(File file, Scene scene) {
        try {
            // Returns false if the file cannot be opened for writing.
            return writeScene(new FileOutputStream(file), scene);
        } catch (FileNotFoundException e) {
            Log.e(TAG,"scene write failure",e);
        }
        return false;
    }

    public File getOutputFile() {
        // The constructor always sets _OutputFile, so the scene.json name is used only while the
        // field is null.
        if(_OutputFile == null ){
            _OutputFile = new File(_Dir, "scene.json");
        }
        return _OutputFile;
    }

    @Override
    public File writeScene(Scene scene) {
        // Returns the written file on success, or null if opening or serializing failed.
        File f = getOutputFile();
        if(writeScene(f, scene)) {
            return f;
        }
        return null;
    }
}
