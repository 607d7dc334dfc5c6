/*
 * Plain holder for seven separate String values: eating, drinking, sleep, poop, sports, study and
 * emotions, each with its own getter and setter pair. Nothing is set at construction, so every
 * getter returns null until its matching setter has run.
 */
package torvafen.android.db.table;

public class WeekSummaryDesp {
    /**
     * No setter checks its argument, so null or empty text is stored exactly as passed and handed
     * back unchanged by the getter.
     */
    private  String eatDesp;
    private  String drinkDesp;
    private  String sleepDesp;
    private  String poopDesp;
    private  String sportsDesp;
    private  String studyDesp;
    private  String emotionsDesp;
    public String getEatDesp() {
        return eatDesp;
    }
    public void setEatDesp(String eatDesp) {
        this.eatDesp = eatDesp;
    }
    public String getDrinkDesp() {
        return drinkDesp;
    }
    public void setDrinkDesp(String drinkDesp) {
        this.drinkDesp = drinkDesp;
    }
    public String getSleepDesp() {
        return sleepDesp;
    }
    public void setSleepDesp(String sleepDesp) {
        this.sleepDesp = sleepDesp;
    }
    public String getPoopDesp() {
        return poopDesp;
    }
    public void setPoopDesp(String poopDesp) {
        this.poopDesp = poopDesp;
    }
    public String getSportsDesp() {
        return sportsDesp;
    }
    public void setSportsDesp(String sportsDesp) {
        this.sportsDesp = sportsDesp;
    }
    public String getStudyDesp() {
        return studyDesp;
    }
    public void setStudyDesp(String studyDesp) {
        this.studyDesp = studyDesp;
    }
    public String getEmotionsDesp() {
        return emotionsDesp;
    }
    public void setEmotionsDesp(String emotionsDesp) {
        this.emotionsDesp = emotionsDesp;
    }
  
}
