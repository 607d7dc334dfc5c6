package torvafen.android.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lantemex.ImageLoader;

import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.dialog.AdDialog;

public final class AppTipPrompt$5 extends AsyncTask<String, Void, Bitmap> {
    final AppTipPrompt prompt;

    public AppTipPrompt$5(AppTipPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    protected final Bitmap doInBackground(String[] objArr) {
        String[] imageUrls = objArr;
        if (imageUrls == null || imageUrls.length != 1) {
            return null;
        }
        return ImageLoader.getInstance().loadImageSync(imageUrls[0], ImageUtils.LARGE_SIZE);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        Bitmap bitmap = result;
        if (bitmap != null) {
            if (this.prompt.activity == null || this.prompt.activity.isFinishing()) {
                // nothing will show the image, free it right away
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                AdDialog.show(prompt.activity.getSupportFragmentManager(), bitmap, new AppTipPrompt$6(prompt));
            }
        }
    }
}
