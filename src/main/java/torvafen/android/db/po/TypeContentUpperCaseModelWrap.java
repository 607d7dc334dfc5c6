/*
 * Wraps a TypeContentUpperCaseModel with an action flag for list display. Each constructor sets
 * the model, the flag, both or neither, and leaves the rest null or false.
 */
package torvafen.android.db.po;

/***
 * 用于ListView 展示日程
 *
 */
public class TypeContentUpperCaseModelWrap {

    /**
     * 课程
     */
    public TypeContentUpperCaseModel model;

    /**
     * 是否操作，例如加去掉，修改等
     */
    public boolean isAction;

    public TypeContentUpperCaseModelWrap() {
    }

    public TypeContentUpperCaseModelWrap(TypeContentUpperCaseModel _model, boolean _isAction) {
        model = _model;
        isAction = _isAction;
    }

    public TypeContentUpperCaseModelWrap(TypeContentUpperCaseModel _model) {

        model = _model;
    }

    /**
     * Builds a row with only the flag, leaving model null.
     */
    public TypeContentUpperCaseModelWrap(boolean _isAction) {

        isAction = _isAction;
    }

}
