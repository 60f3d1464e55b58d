package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the IGAW offerwall view: an empty view (there is no ad server) whose
 * resume and destroy are only printed, so a run shows them.
 */
public class ApOfferWallLayout extends FrameLayout {

	private boolean portrait;

	public ApOfferWallLayout(Context inContext) {
		super(inContext);
	}

	public void setApOfferWallOrientation(boolean inPortrait) {
		portrait = inPortrait;
	}

	public void resume() {
		System.out.println("[ApOfferWallLayout] resume " + (portrait ? "portrait" : "landscape"));
	}

	public void destroy() {
		System.out.println("[ApOfferWallLayout] destroy");
	}
}
