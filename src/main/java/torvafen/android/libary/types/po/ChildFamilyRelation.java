/*
 * Declares two enum constants, FATHER and MOTHER, with ordinals 0 and 1.
 */
package torvafen.android.libary.types.po;

public enum ChildFamilyRelation {

    FATHER,

    MOTHER
}
