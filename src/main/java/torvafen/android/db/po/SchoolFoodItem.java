/*
 * One week's menu: a week label and its list of recipe type and content pairs, which starts null.
 */
package torvafen.android.db.po;

import java.util.List;

public class SchoolFoodItem {
    public String week;// 周数
    public List<TypeContentUpperCaseModel> recipes;// 食谱列表

    public SchoolFoodItem(String week) {
        this.week = week;
    }

    public SchoolFoodItem() {
    }

}
