/*
 * A child in a class together with the child's father and mother user models. Either parent field
 * stays null until its setter is called.
 */
package torvafen.android.db.po.relation;

import torvafen.android.db.table.SimpleUserModel;

/**
 * 班级里的孩子
 */
public class ClassChildMember extends SimpleChildModel {

    private SimpleUserModel father;
    private SimpleUserModel mother;

    public SimpleUserModel getFather() {
        return father;
    }

    public void setFather(SimpleUserModel father) {
        this.father = father;
    }

    public SimpleUserModel getMother() {
        return mother;
    }

    public void setMother(SimpleUserModel mother) {
        this.mother = mother;
    }
}
