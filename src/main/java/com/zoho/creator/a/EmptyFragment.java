/*
 * Shows a placeholder page with a retry icon and a network error message, inflated from a layout
 * that also holds a progress bar. Tapping retry only does something when the host is
 * DetailViewListActivity. If the network is up, it swaps the error for the progress bar and
 * restarts loading in the DetailViewListFragment found in the fragment_place container. If the
 * network is down, it shows the progress bar for 300 ms and then puts the error state back.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;

/**
 * The framework recreates fragments through the no-argument constructor, so a value given to the
 * boolean constructor is not restored after recreation.
 */
@SuppressLint("ValidFragment")
public class EmptyFragment extends Fragment {
	private boolean networkAvailable;
	private View rootView;
	public EmptyFragment(){
	}
	public EmptyFragment(boolean networkAvailable){
		this.networkAvailable=networkAvailable;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = null;
			rootView = 
				inflater.inflate(R.layout.progressar_for_pager,
						container, false);
			LinearLayout retryLL=(LinearLayout)rootView.findViewById(R.id.retryLinLayout);
			GradientDrawable retryLLShape=new GradientDrawable();
			// The corner radius is 2 dp in pixels; with a density of 3.0 it is 6 px.
			retryLLShape.setCornerRadius((int)(2*getResources().getDisplayMetrics().density));
			retryLLShape.setColor(MobileUtil.getThemeColor(getActivity()));
			// Below API 16 View.setBackground does not exist, so the older setBackgroundDrawable
			// is used there.
			if(Build.VERSION.SDK_INT<16){
				retryLL.setBackgroundDrawable(retryLLShape);
			}else{
				retryLL.setBackground(retryLLShape);
			}
				rootView.findViewById(R.id.imageViewReloadForNetwork).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(getActivity() instanceof DetailViewListActivity){

							if(((DetailViewListActivity)getActivity()).isNetworkAvailable()){

								Fragment fragment=((DetailViewListActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
								// If the fragment in fragment_place is not a
								// DetailViewListFragment, the tap changes nothing.
								if(fragment instanceof DetailViewListFragment){
									rootView.findViewById(R.id.imageViewReloadForNetwork).setVisibility(View.GONE);
									rootView.findViewById(R.id.networkerrormessage).setVisibility(View.GONE);
									rootView.findViewById(R.id.progressBarLBE).setVisibility(View.VISIBLE);
									((DetailViewListFragment)fragment).loadMoreTaskRestart();
								}
							}
							else{
								rootView.findViewById(R.id.imageViewReloadForNetwork).setVisibility(View.GONE);
								rootView.findViewById(R.id.networkerrormessage).setVisibility(View.GONE);
								rootView.findViewById(R.id.progressBarLBE).setVisibility(View.VISIBLE);
								// Offline, the progress bar is shown only as brief feedback, and
								// the error views return after 300 ms. The Handler binds to the
								// looper of the thread running onClick.
								new Handler().postDelayed(new Runnable() {								
									public void run() {
										rootView.findViewById(R.id.imageViewReloadForNetwork).setVisibility(View.VISIBLE);
										rootView.findViewById(R.id.networkerrormessage).setVisibility(View.VISIBLE);
										rootView.findViewById(R.id.progressBarLBE).setVisibility(View.GONE);
									}
								}, 300);

							}

						}


					}
				});
			

			rootView.setTag("emptyview");
		
			return rootView;
	}
}
