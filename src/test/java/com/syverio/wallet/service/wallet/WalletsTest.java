package com.syverio.wallet.service.wallet;

import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.Host.Await;
import com.syverio.wallet.service.wallet.results.GetCurrenciesResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletsTest {
    private WalletServer.User user;

    @Before
    public void setUp() {
        user = Host.newUser("135790");
    }

    @Test
    public void getCurrencies() {
        Await<GetCurrenciesResult> r = new Await<>();
        Wallets.getInstance().getCurrencies(r);
        assertTrue(r.get().currencies.length > 0);
    }
}
