package torvafen.android.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.PointApp;
import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.BindClassActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.activity.discover.ParentQuerySchoolActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.service.AppService;

/** A parent whose child is in no school searches for a school, opens its card and asks to join it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class ParentSchoolCardTest {

    @Test
    public void theCardOfAStoredSchoolLeadsAChildWithoutSchoolToItsClasses() throws Exception {
        // Built without start(); startService does the setup these tests need.
        ClassGroupHost host = new ClassGroupHost();
        IServiceAIDL binder = startService(host);
        long parent = StandInServer.addUser("13800000031", "abc123", "小明爸爸", 1);
        // The child names the new user as its father, so logging in as that user should bring the
        // child into LoginDao.
        final long child = StandInServer.add("child", "{\"displayName\":\"小明\",\"fatherId\":" + parent + "}");
        long school = StandInServer.add("school", "{\"name\":\"阳光幼儿园\",\"address\":\"东街1号\"}");
        binder.login("13800000031", "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the profile and the child must be stored before the search screen opens
                // with the child's id.
                return LoginDao.getInstance().getUserProfile() != null && LoginDao.getInstance().getChildById(child) != null;
            }
        }));

        // 找幼儿园: a first search's one school ends its list; a new search's twenty newer schools load a next page, with it
        final ParentQuerySchoolActivity query = ClassGroupHost.open(ParentQuerySchoolActivity.class,
                new Intent(host.app, ParentQuerySchoolActivity.class).putExtra("childId", child));
        final HeaderFooterGridView grid = (HeaderFooterGridView) query.findViewById(R.id.mSearchResultList);
        ((EditText) query.findViewById(R.id.mParentQueryEdittext)).setText("阳光");
        AppRunner.tap(query.findViewById(R.id.mSearchSchool));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first search finds only the one school, so the list shows its no-more state.
                return query.findViewById(R.id.nomore_state).isShown();
            }
        }));
        // Twenty more schools whose names hold the second keyword are added after the first, so 21
        // stored schools hold it.
        for (int i = 1; i <= 20; i++) {
            StandInServer.add("school", "{\"name\":\"第" + i + "幼儿园\"}");
        }
        ((EditText) query.findViewById(R.id.mParentQueryEdittext)).setText("幼儿园");
        AppRunner.tap(query.findViewById(R.id.mSearchSchool));
        // Waits for a row of one of the new schools, so the first page is in before scrolling
        // starts.
        DiscoverHost.waitForRow(grid, "第20幼儿园");
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls to the grid's last laid-out child so that the next page is
                // asked for, until the older school's row appears.
                AppRunner.scrollTo(grid.getChildAt(grid.getChildCount() - 1));
                return DiscoverHost.row(grid, "阳光幼儿园") != null;
            }
        }));
        View sunny = DiscoverHost.waitForShownRow(grid, "阳光幼儿园");
        // Clicks through the grid's item click, with the position the grid gives for that view.
        grid.performItemClick(sunny, grid.getPositionForView(sunny), 0);
        final SchoolCardActivity card = ClassGroupHost.open(SchoolCardActivity.class, host.nextStarted());
        final TextView name = (TextView) card.findViewById(R.id.mSchoolName);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "阳光幼儿园".equals(name.getText().toString());
            }
        }));
        assertEquals("东街1号", ((TextView) card.findViewById(R.id.mSchoolAddress)).getText().toString());
        // The join buttons show for this child, who has no school.
        assertEquals(View.VISIBLE, card.findViewById(R.id.mButtonContainer).getVisibility());
        card.findViewById(R.id.mJoinSchoolBtn).performClick();
        Intent bind = host.nextStarted();
        assertEquals(BindClassActivity.class.getName(), bind.getComponent().getClassName());
        // The child's id passes from the search screen, through the card, to the class binding
        // screen.
        assertEquals(child, bind.getLongExtra("childId", 0));
        BindClassActivity screen = ClassGroupHost.open(BindClassActivity.class, bind);
        assertEquals("阳光幼儿园", ((TextView) screen.findViewById(R.id.tv_school_name)).getText().toString());
    }

    /** A school whose scenery description holds five pictures opens its card and shows the four the panel has room for. */
    @Test
    public void aSceneryOfFivePicturesShowsItsFirstFourOnTheCard() throws Exception {
        ClassGroupHost host = new ClassGroupHost();
        IServiceAIDL binder = startService(host);
        StandInServer.addUser("13800000032", "abc123", "小红妈妈", 1);
        long school = StandInServer.add("school", "{\"name\":\"阳光幼儿园\",\"address\":\"东街1号\"}");
        // A description record of type 14 holding five pictures for the school.
        StandInServer.add("school/description", "{\"schoolId\":" + school + ",\"type\":14,\"pictures\":"
                + "[\"/files/1.jpg\",\"/files/2.jpg\",\"/files/3.jpg\",\"/files/4.jpg\",\"/files/5.jpg\"]}");
        binder.login("13800000032", "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the profile is awaited, as this user has no child.
                return LoginDao.getInstance().getUserProfile() != null;
            }
        }));
        SchoolCardActivity card = ClassGroupHost.open(SchoolCardActivity.class,
                new Intent(host.app, SchoolCardActivity.class).putExtra("mSchoolId", school));
        final View scenes = card.findViewById(R.id.mViewSchoolScenes);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scenery panel's click layout turns visible once the description has loaded.
                return scenes.findViewById(R.id.mSchoolCommonClickLayout).getVisibility() == View.VISIBLE;
            }
        }));
        assertTrue(!card.isFinishing());
        // Each of the four image slots must hold a drawable.
        for (int slot : new int[] {R.id.mSchoolCommonImg1, R.id.mSchoolCommonImg2, R.id.mSchoolCommonImg3, R.id.mSchoolCommonImg4}) {
            assertTrue(((ImageView) scenes.findViewById(slot)).getDrawable() != null);
        }
    }

    /** Starts the app on an empty stand-in with AppService bound, and gives the service's binder. */
    private static IServiceAIDL startService(ClassGroupHost host) throws Exception {
        PointApp.start(host.app);
        StandInServer.reset();
        // create() runs the service's onCreate before the service is bound.
        AppService service = Robolectric.buildService(AppService.class).create().get();
        // Registers the service's binder with the shadow application, so a bindService the app
        // makes for AppService is answered with it.
        shadowOf(host.app).setComponentNameAndServiceForBindService(new ComponentName(host.app, AppService.class),
                service.onBind(new Intent(host.app, AppService.class)));
        // Stub.asInterface wraps the binder as IServiceAIDL, so the tests call the service as a
        // client would.
        return IServiceAIDL.Stub.asInterface(service.onBind(new Intent(host.app, AppService.class)));
    }
}
