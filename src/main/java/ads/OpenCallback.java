package ads;

import com.dorraro.whatstatusdownload.daily.Open;

public final class OpenCallback extends m.c_2 {
	public final Open open;

	public OpenCallback(Open open) {
		this.open = open;
	}

	@Override
	public final void d(g4.a_2 adError) {
	}

	@Override
	public final void g() {
		open.loading = true;
	}

	/**
	 * State is cleared before loadAd(false), so the reload starts with no ad and loading set to
	 * false.
	 */
	@Override
	public final void b() {
		Open daily = open;
		daily.appOpenAd = null;
		daily.loading = false;
		daily.loadAd(false);
	}
}
