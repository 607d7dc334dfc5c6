/*
 * Named score band whose bounds are printed as gauge tick labels.
 */
package torvafen.android.view.layout;

import java.io.Serializable;

/**
 * 等级
 */
public final class ScoreLevel implements Serializable{
    String label;
    int minScore;
    int maxScore;
}
