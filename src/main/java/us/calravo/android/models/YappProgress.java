/*
 * Weights five download steps, each 0 until its finished method sets it to 1, into one fraction
 * whose weights sum to 1.
 */
package us.calravo.android.models;

public class  YappProgress {
    private double blueprintProgress = 0;
    private double localizationProgress = 0;
    private double thumbProgress = 0;
    private double splashProgress = 0;
    private double stylesheetProgress = 0;

    public void thumbFinishedLoading() {
        this.thumbProgress = 1.0;
    }


    public void splashFinishedLoading() {
        this.splashProgress = 1.0;
    }

    public double getCombinedProgress() {
        return thumbProgress*0.2 + splashProgress*0.4 + localizationProgress*0.1 + blueprintProgress*0.1 + stylesheetProgress*0.2;
    }

    /**
     * Scales, then truncates: with thumb and splash done, 0.6 of 100 gives 60.
     */
    public int getCombinedProgress(int maxValue) {
        return Double.valueOf(maxValue * getCombinedProgress()).intValue();
    }

    public void localizationFinishedLoading() {
        this.localizationProgress = 1.0;
    }

    public void blueprintFinishedLoading() {
        this.blueprintProgress = 1.0;
    }

    public void stylesheetsFinishedLoading() { this.stylesheetProgress = 1.0; }
}
