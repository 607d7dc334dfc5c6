/*
 * Wraps a TypeContentModel with an action flag for list display; the constructors set the model,
 * the flag, both or neither.
 */
package torvafen.android.db.po;

/***
 * 用于ListView 展示日程
 * <p/>
 *
 */
public class TypeContentModelWrap {

    /**
     * 课程
     */
    public TypeContentModel model;

    /**
     * 是否操作，例如加去掉，修改等
     */
    public boolean isAction;

    public TypeContentModelWrap() {
    }

    public TypeContentModelWrap(TypeContentModel _model, boolean _isAction) {
        model = _model;
        isAction = _isAction;
    }

    public TypeContentModelWrap(TypeContentModel _model) {

        model = _model;
    }

    /**
     * Builds a row with only the flag, leaving model null.
     */
    public TypeContentModelWrap(boolean _isAction) {

        isAction = _isAction;
    }

}
