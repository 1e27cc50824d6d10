package app.scar;

public final class InterstitialLoadTask implements Runnable {
    public final t9.b_2 handler;
    public final k9.c_2 request;
    public final ScarAdLoader owner;

    public InterstitialLoadTask(ScarAdLoader scarAdLoader, t9.b_2 interstitialAd, k9.c_2 request) {
        this.owner = scarAdLoader;
        this.handler = interstitialAd;
        this.request = request;
    }

    @Override
    public void run() {
        final InterstitialLoadTask interstitialLoadTask = this;
        // The ad is stored on the owner under request.a only when the load callback fires, not
        // when this task runs.
        this.handler.b(new k9.b_2() {
            @Override
            public void onAdLoaded() {
                interstitialLoadTask.owner.b.put(interstitialLoadTask.request.a, interstitialLoadTask.handler);
            }
        });
    }
}
