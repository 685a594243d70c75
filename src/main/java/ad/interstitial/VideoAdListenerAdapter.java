package ad.interstitial;

import media.player.video.config.model.AdConfig2;

/**
 * Gives empty bodies for five callbacks. onAdLoaded, onAdRewarded and onAdReset stay abstract, so
 * subclasses must implement them.
 */
public abstract class VideoAdListenerAdapter implements VideoAdListener
{

	@Override
	public void onAdShown(AdConfig2 config)
	{

	}

	@Override
	public void onAdClicked(AdConfig2 config)
	{

	}

	@Override
	public void onAdClosed(AdConfig2 config)
	{

	}

	@Override
	public void onAdFailed(AdConfig2 config)
	{

	}

	@Override
	public void onAdCompleted(AdConfig2 config)
	{

	}

}
