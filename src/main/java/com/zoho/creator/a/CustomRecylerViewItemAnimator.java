package com.zoho.creator.a;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The lists' item animator: the row at the change position (the one just moved) is rebound
 * without the cross-fade of a change, unless change animations are to affect it too.
 */
public class CustomRecylerViewItemAnimator extends DefaultItemAnimator {

	private boolean isChangeAnimationShouldAffectForCurrentPosition = true;
	private int positionOfChangeAnimation = RecyclerView.NO_POSITION;

	public void setIsChangeAnimationShouldAffectForCurrentPosition(boolean isChangeAnimationShouldAffectForCurrentPosition) {
		this.isChangeAnimationShouldAffectForCurrentPosition = isChangeAnimationShouldAffectForCurrentPosition;
	}

	public void setPositionOfChangeAnimation(int positionOfChangeAnimation) {
		this.positionOfChangeAnimation = positionOfChangeAnimation;
	}

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
		if (!isChangeAnimationShouldAffectForCurrentPosition && newHolder != null && newHolder.getAdapterPosition() == positionOfChangeAnimation) {
			dispatchChangeFinished(oldHolder, true);
			if (newHolder != oldHolder) {
				dispatchChangeFinished(newHolder, false);
			}
			return false;
		}
		return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
	}
}
