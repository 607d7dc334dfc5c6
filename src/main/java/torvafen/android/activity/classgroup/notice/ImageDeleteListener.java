/*
 * Click listener bound to one picture row; it works on the container's package-visible models list
 * and its shared moveFadeAnimation, then detaches the row from the container.
 */
package torvafen.android.activity.classgroup.notice;

import android.view.View;

import torvafen.android.db.po.ImageTextPO;

/** Removes one picture row of an ImageAndTextContainer, with its fade-out, and its model. */
final class ImageDeleteListener implements View.OnClickListener {

    private final ImageAndTextContainer container;
    private final ImageTextPO model;
    private final View row;

    ImageDeleteListener(ImageAndTextContainer container, ImageTextPO model, View row) {
        this.container = container;
        this.model = model;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // List.remove drops the first element equal to model, so the model and row must be paired
        // when the listener is built.
        container.models.remove(model);
        row.startAnimation(container.moveFadeAnimation);
        container.removeView(row);
    }
}
