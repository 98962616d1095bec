/*
 * The callback AdvertView invokes with the tapped page and its advert index.
 */
package com.briratec.hyrz.view;

import android.view.View;

public interface AdvertItemClickListener {

	void onAdvertClick(View view, int index);
}
