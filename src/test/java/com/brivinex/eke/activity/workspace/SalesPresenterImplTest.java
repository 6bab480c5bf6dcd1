/*
 * Checks SalesPresenterImpl.buildUrl against a sales bean whose store id is 31. A relative path is
 * expected to gain the mall prefix, have its store-id placeholder replaced by 31 and get the token
 * appended. An absolute link is expected to get only the token, and an empty link stays empty.
 */
package com.brivinex.eke.activity.workspace;

import static org.junit.Assert.assertEquals;

import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.model.vo.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sales page's links: the mall address for a relative one, the store id, the token. */
@RunWith(RobolectricTestRunner.class)
public class SalesPresenterImplTest {

    @Test
    public void relativeLinkGetsTheMallStoreAndTokenAbsoluteOneTheTokenOnly() {
        SalesBean sales = new SalesBean();
        Store store = new Store();
        store.setId(31);
        sales.setStore(store);
        // The constructor gets null because this test calls only buildUrl.
        SalesPresenterImpl presenter = new SalesPresenterImpl(null);

        assertEquals("https://mall.example/shop.htm?storeId=31&token=t",
                presenter.buildUrl("shop.htm?storeId=[storeId]", sales, "t"));
        assertEquals("https://shop.example/a.htm?token=t", presenter.buildUrl("https://shop.example/a.htm", sales, "t"));
        // An empty link gets no token and no prefix, so the result is the empty string itself.
        assertEquals("", presenter.buildUrl("", sales, "t"));
    }
}
