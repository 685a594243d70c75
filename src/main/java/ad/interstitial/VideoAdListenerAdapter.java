package ad.interstitial;

import ad.config.AdConfig2;

/**
 * Gives empty bodies for five callbacks. onAdClosed, onAdShowing and onAdAllFailed stay abstract, so
 * subclasses must implement them.
 */
public abstract class VideoAdListenerAdapter implements VideoAdListener
{

	@Override
	public void onAdStartLoading(AdConfig2 config)
	{

	}

	@Override
	public void onAdPlayError(AdConfig2 config)
	{

	}

	@Override
	public void onAdLoadError(AdConfig2 config)
	{

	}

	@Override
	public void onAdCached(AdConfig2 config)
	{

	}

	@Override
	public void onAdComplete(AdConfig2 config)
	{

	}

}
