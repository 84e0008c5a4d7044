package network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.galderex.mobile.region.Region;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import network.interceptor.ParamProvider;
import network.service.assistant.AssistantService;
import network.service.assistant.entity.AssistantVersionInfo;
import network.service.papi.PublicApi;
import network.service.papi.PublicService;
import network.service.realm.RealmService;
import network.service.rss.NewsService;
import network.service.rss.entity.ArticleResponse;
import stubs.server.ApiStandInServer;

/**
 * The Retrofit and RSS clients against the stand-in: news feed, realm detection, version
 * information and push (un)subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServicesTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startAndConfigure(0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.host");
    }

    @Test
    public void newsFeedOfTheRegionLanguage() {
        ArticleResponse feed = new NewsService().getArticles(Region.EU.getRssUrl("en")).toBlocking().first();
        assertEquals(2, feed.getChannel().getItem().size());
        ArticleResponse.Item item = feed.getChannel().getItem().get(0);
        assertNotNull(item.getTitle());
        assertTrue(item.getLink().startsWith(server.baseUrl()));
        assertNotNull(item.getEnclosure().getUrl());

        ArticleResponse ru = new NewsService().getArticles(Region.RU.getRssUrl("ru")).toBlocking().first();
        assertEquals(1, ru.getChannel().getItem().size());
        String page = new NewsService().getArticleContent(item.getLink()).toBlocking().first();
        assertTrue(page.contains("News"));
    }

    @Test
    public void realmAndVersion() {
        assertEquals("ru", new RealmService().build().detectRealm().toBlocking().first().getRealm());
        AssistantVersionInfo info = new AssistantService().build().getWotaVersionInfo().toBlocking().first();
        assertEquals("3.2.1", info.getLatest().getVersionNumber());
        assertEquals("3.0.0", info.getLastSupported().getVersionNumber());
    }

    @Test
    public void pushSubscription() {
        PublicApi api = new PublicService().build(new ParamProvider() {
            @Override
            public String provideBaseUrl() {
                return Region.RU.getApiUrl();
            }

            @Override
            public String provideAppId() {
                return Region.RU.getAppKey();
            }

            @Override
            public String provideRealm() {
                return Region.toCode(Region.RU);
            }

            @Override
            public String provideWgniBaseUrl() {
                return Region.toBaseUrl(Region.RU);
            }
        });
        api.subscribeNotifications("wot_a", "android", "device-token-1").toBlocking().first();
        assertTrue(server.pushSubscriptions().containsKey("device-token-1"));
        api.unsubscribeNotifications("wot_a", "android", "device-token-1").toBlocking().first();
        assertTrue(server.pushSubscriptions().isEmpty());
    }
}
