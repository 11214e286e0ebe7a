package com.lorvemex.fragment.join;

class WalletUiUpdater implements Runnable {
    final FetchWalletTask fetchTask;

    WalletUiUpdater(FetchWalletTask fetchTask) {
        this.fetchTask = fetchTask;
    }

        @Override
        public void run() {
            // Runs on the UI thread after a successful wallet load. A passwordStatus of "0" opens
            // the tip dialog of type "3".
            this.fetchTask.walletFragment.totalPriceView.setText(this.fetchTask.walletFragment.money);
            if(this.fetchTask.walletFragment.passwordStatus.equals("0")) {
                this.fetchTask.walletFragment.showTipDialog("3");
            }

        }
    }
