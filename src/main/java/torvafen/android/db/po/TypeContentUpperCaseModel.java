/*
 * Plain pair of type and content strings, set together by the two-argument constructor or else
 * left null.
 */
package torvafen.android.db.po;

/***
 * 把TypeContentModel类封装成全大写形式
 *
 */
public class TypeContentUpperCaseModel {

    public String type;// 类别

    public String content;// 内容

    public TypeContentUpperCaseModel(String _type, String _content) {
        type = _type;
        content = _content;
    }

    public TypeContentUpperCaseModel() {
    }

}
