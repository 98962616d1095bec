/*
 * Opens the tapped advert's detail URL in WebViewActivity under a fixed title, then logs a
 * detail-view analytics event with that advert's title, reading the context and advert list
 * straight from the fragment it was built with.
 */
package com.briratec.hyrz.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.briratec.hyrz.activity.WebViewActivity;
import com.briratec.hyrz.view.AdvertItemClickListener;

class AdvertItemClickHandler implements AdvertItemClickListener {
    final RecommendListFragment fragment;

    AdvertItemClickHandler(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdvertClick(View view, int index) {
        Intent intent = new Intent(fragment.context, WebViewActivity.class);
        // index selects from the same adverts list the fragment gave to AdvertView.
        intent.putExtra(WebViewActivity.EXTRA_URL, fragment.adverts.get(index).getDetail_url());
        intent.putExtra(WebViewActivity.EXTRA_TITLE, "正文");
        fragment.context.startActivity(intent);
        StatService.onEvent(fragment.context, "id_data_detail", fragment.adverts.get(index).getTitle(), 1);
    }
}
