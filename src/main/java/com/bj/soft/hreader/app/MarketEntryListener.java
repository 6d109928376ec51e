/*
 * Click handler that opens the market list screen, using the home activity it was given at
 * construction as the launching context.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.market.QRMarketListAct;

final class MarketEntryListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    MarketEntryListener(QReaderHomeActivity qReaderHomeActivity) {
        this.homeActivity = qReaderHomeActivity;
    }

    @Override
    public final void onClick(View v) {
        QRMarketListAct.start(homeActivity);
    }
}
