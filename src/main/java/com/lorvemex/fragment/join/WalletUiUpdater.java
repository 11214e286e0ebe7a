package com.lorvemex.fragment.join;

class WalletUiUpdater implements Runnable {
    final FetchWalletTask fetchTask;

    WalletUiUpdater(FetchWalletTask fetchTask) {
        this.fetchTask = fetchTask;
    }

        @Override
        public void run() {
            // Runs on the UI thread after a successful wallet load. A cardStatus of "0" opens the
            // tip dialog of type "3".
            this.fetchTask.walletFragment.totalPriceView.setText(this.fetchTask.walletFragment.money);
            if(this.fetchTask.walletFragment.cardStatus.equals("0")) {
                this.fetchTask.walletFragment.showTipDialog("3");
            }

        }
    }
