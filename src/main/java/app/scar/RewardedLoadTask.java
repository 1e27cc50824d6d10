package app.scar;

public final class RewardedLoadTask implements Runnable {
    public final t9.d_2 handler;
    public final k9.c_2 request;
    public final ScarAdLoader owner;

    public RewardedLoadTask(ScarAdLoader scarAdLoader, t9.d_2 rewardedAd, k9.c_2 request) {
        this.owner = scarAdLoader;
        this.handler = rewardedAd;
        this.request = request;
    }

    @Override
    public void run() {
        final RewardedLoadTask rewardedLoadTask = this;
        // The owner stores the ad under request.a only once onAdLoaded fires; a load that never
        // completes stores nothing.
        this.handler.b(new k9.b_2() {
            @Override
            public void onAdLoaded() {
                rewardedLoadTask.owner.b.put(rewardedLoadTask.request.a, rewardedLoadTask.handler);
            }
        });
    }
}
