/*
 * Keeps two row lists, each with its own TicketAdapter, and scanMode picks which one lv shows. A
 * scan runs one AddServerTask per link on a single-thread executor; each task reports through
 * showLinkInfo, which posts rows to the main thread, and ExpiryListSorter sorts them once the
 * executor ends. A search runs PlaylistSearchTask on searchThread and fills searchTicketsList.
 * Selection state lives in checkedPositions, groupSelected and the shown adapter's positionMap,
 * and clearSelections resets all three. Playing, downloading and link checks run on worker threads
 * and report back with runOnUiThread.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.expiry.ChannelInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Ref;

/**
 * The main screen. Its check tab scans IPTV links (one AddServerTask per link), lists them as
 * rows of a TicketAdapter, searches their playlists for channels (PlaylistSearchTask), and lets
 * the user select rows to play or download; the bottom navigation shows the favourites, the free
 * and pro server lists and the live sport tab.
 */
public final class MainActivity extends AppCompatActivity implements UserAgentDialog.UserAgentDialogListener {

    /** Store page offered when the Wuffy player is not installed. */
    static final String PLAYER_STORE_URL = "https://play.google.com/store/apps/details?id=co.wuffy.player";
    /**
     * Title and text of the dialog shown when the player app is missing; playSelected,
     * checkLinkInBackground and playStream all use them.
     */
    static final String PLAYER_MISSING_TITLE = "Note...";
    static final String PLAYER_MISSING_MESSAGE = "to play this stream you need Wuffy Media Player, pressing OK you will be redirected to market";

    /**
     * Ad unit ids of the interstitial and rewarded ads, both loaded once in onCreate.
     */
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String REWARDED_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";

    /** Connect limit of this screen's own playlist reads, as the other readers use. */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    /**
     * Limit on each blocking read, not on the whole download, so a slow but steady playlist can
     * take longer than this in total.
     */
    private static final int READ_TIMEOUT_MS = 15000;

    /** The expiry record ExpiryChecker matches in panel_api.php's answer. */
    private static final Pattern EXPIRY_RECORD = Pattern.compile(
            "exp_date\":\"?(null)?([0-9]+)?\"?,\"is_trial\":\"([0-9])\",\"active_cons\":\"([0-9]+)\","
                    + "\"created_at\":\"([0-9]+)\",\"max_connections\":\"([0-9]+)");

    /**
     * Filled lazily by findViewCached. A ConcurrentHashMap rejects null values, which is one
     * reason a view that was not found is never stored.
     */
    private final Map<Integer, View> viewCache = new ConcurrentHashMap<>();

    /**
     * Scan rows, appended on the main thread by showLinkInfo and reordered by ExpiryListSorter;
     * the selection maps hold positions into it while it is shown.
     */
    private final ArrayList<ChannelInfo> ticketsList = new ArrayList<>();
    /**
     * Search rows; startSearch empties it before each search.
     */
    private final ArrayList<ChannelInfo> searchTicketsList = new ArrayList<>();
    /**
     * Each adapter wraps its list by reference, so changes to the list show after
     * notifyDataSetChanged or a new setAdapter.
     */
    private final TicketAdapter ticketAdapter = new TicketAdapter(ticketsList);
    private final TicketAdapter searchTicketAdapter = new TicketAdapter(searchTicketsList);

    /** True while the search rows are shown in lv, false while the scan rows are. */
    private volatile Boolean scanMode = Boolean.FALSE;
    /** Selected position -> the icon it showed before it got the check icon. */
    private final HashMap<Integer, Integer> checkedPositions = new HashMap<>();
    /** Selected position -> index into the list shown (the adapter's positionMap). */
    private HashMap<Integer, Integer> groupSelected = new HashMap<>();
    /** Starred positions, as FavoriteClickListener last reported them. */
    private HashMap<Integer, Integer> ticketCache = new HashMap<>();

    // StopScanWorker shuts the executor down even before the first scan, so one is always there.
    private volatile ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cleared at the start of each scan and search; volatile so a change made on one thread is
     * seen by others without locking.
     */
    private volatile boolean stopRequested;
    /**
     * Sent as the User-Agent header by this screen's playlist reads; onUserAgentSet replaces it.
     */
    private volatile String userAgent =
            "Mozilla/5.0 (Linux; Android 9) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.157 Mobile Safari/537.36";
    /** Rows reported by the running scan: its first one reattaches the adapter. */
    private final AtomicInteger scanRows = new AtomicInteger();
    /**
     * Thread of the latest search only; isSearching asks whether it is still alive.
     */
    private Thread searchThread;

    /**
     * Only read and changed through the accessors below; nothing in this class uses them itself.
     */
    private int processedCount;
    private int attempts;
    /**
     * Tags the storage permission request so onRequestPermissionsResult can tell its answer from
     * others.
     */
    private final int requestCode = 1001;

    private PlaylistChecker playlistChecker;
    private FirebaseAuth auth;
    private DatabaseReference myRef;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    private ServersFragment serversFragment;
    private LiveSportFragment liveSportFragment;
    private ProServersFragment proServersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        auth = FirebaseAuth.getInstance();
        myRef = FirebaseDatabase.getInstance().getReference();
        // One checker shared by downloadPlaylist, checkUrl and the search rows.
        playlistChecker = new PlaylistChecker();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
        interstitialAd.setAdListener(new MainAdListener(this));
        // Both ads start loading at creation; showing them is left to whoever reads them through
        // getInterstitialAd and getRewardedVideoAd.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.loadAd(REWARDED_UNIT_ID, new AdRequest.Builder().build());

        // The three list tabs keep one fragment each; the favourites tab makes a new one per visit.
        serversFragment = new ServersFragment();
        liveSportFragment = new LiveSportFragment();
        proServersFragment = new ProServersFragment();

        ((ListView) findViewCached(R.id.lv)).setAdapter(ticketAdapter);
        ((BottomNavigationView) findViewCached(R.id.bnav))
                .setOnNavigationItemSelectedListener(new NavigationListener(this));

        // Stop and scan controls start in the idle colour; startScan and startSearch switch them
        // to the accent colour.
        tintControls(R.color.botns);
        // Matches the switcher text to scanMode, which starts false, so the scan rows are
        // announced first.
        updateSwitcherText();

        findViewCached(R.id.ScanServers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        findViewCached(R.id.Stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StopScanWorker runs on its own thread rather than on the main thread.
                new Thread(new StopScanWorker(MainActivity.this)).start();
            }
        });
        findViewCached(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        findViewCached(R.id.searchSwitcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLists();
            }
        });
        findViewCached(R.id.ivPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSelected();
            }
        });
        findViewCached(R.id.ivDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads start on a worker thread; a later permission grant starts another
                // DownloadRunnable from onRequestPermissionsResult.
                new Thread(new DownloadRunnable(MainActivity.this)).start();
            }
        });
        findViewCached(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelections();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                startActivity(new Intent(this, About_Activity.class));
                return true;
            case R.id.contct:
                startActivity(new Intent(this, Contact_Activity.class));
                return true;
            case R.id.post:
                startActivity(new Intent(this, PostServer_Activity.class));
                return true;
            case R.id.userAgent:
                new UserAgentDialog().show(getSupportFragmentManager(), "userAgent");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Cached findViewById: a view found once is handed out again without a search. */
    public final View findViewCached(int id) {
        // A view missing from the layout yields null each time and is searched for again on every
        // call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    // ---- scan -------------------------------------------------------------------------------

    /** Checks every line of the links box as one link; an empty box scans nothing. */
    private void startScan() {
        // Blank lines and surrounding spaces are dropped; a repeated link is kept and scanned
        // twice.
        ArrayList<String> links = new ArrayList<>();
        for (String line : ((EditText) findViewCached(R.id.etCode)).getText().toString().split("\n")) {
            String link = line.trim();
            if (!link.isEmpty()) {
                links.add(link);
            }
        }
        if (links.isEmpty()) {
            Toast.makeText(this, "Please enter your links, one per line", Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan rows are shown while they come in.
        if (scanMode.booleanValue()) {
            showScanRows();
        }
        // Reset before tasks are queued, so a stop from the previous scan or search does not end
        // this scan at once.
        stopRequested = false;
        // Zeroed so the first report of this scan counts as first again in showLinkInfo and
        // reattaches the adapter.
        scanRows.set(0);
        ProgressBar progressBar = (ProgressBar) findViewCached(R.id.progressBar);
        // Progress is counted in links: three links give a maximum of 3.
        progressBar.setMax(links.size());
        progressBar.setProgress(0);
        // The switcher is hidden while the scan runs, so the user cannot flip lists under it.
        findViewCached(R.id.searchSwitcher).setVisibility(View.GONE);
        tintControls(R.color.colorAccent);

        // AddServerTask counts progress in one shared, unsynchronised IntRef, so the links of a
        // scan run one after another on a fresh executor.
        ExecutorService scanExecutor = Executors.newSingleThreadExecutor();
        // executor now points at this scan's pool, which is what getExecutor hands out; the
        // previous pool is not shut down here.
        executor = scanExecutor;
        Ref.IntRef scannedCount = new Ref.IntRef();
        for (String link : links) {
            // Each task gets its own pair of refs, both starting as the link.
            Ref.ObjectRef<String> urlRef = new Ref.ObjectRef<>();
            urlRef.element = link;
            Ref.ObjectRef<String> nameRef = new Ref.ObjectRef<>();
            nameRef.element = link;
            scanExecutor.execute(new AddServerTask(this, null, urlRef, nameRef, scannedCount));
        }
        // shutdown lets the queued links finish but accepts no more, which is what lets
        // awaitTermination in ExpiryListSorter return once the last link is done.
        scanExecutor.shutdown();
        // Once the scan's executor has finished (or was stopped), its rows are sorted by expiry.
        new Thread(new ExpiryListSorter(this, scanExecutor)).start();
    }

    /**
     * Called by AddServerTask on the scan thread for each link: a dead link becomes an
     * "Expired Account" row, a live one a row with its expiry details.
     */
    public final void showLinkInfo(String name, String expDate, Boolean valid, String type) {
        // incrementAndGet is atomic, so exactly one report per scan sees 1, even if reports came
        // from several threads.
        final boolean first = scanRows.incrementAndGet() == 1;
        // Boolean.TRUE.equals treats a null valid as a dead link.
        if (!Boolean.TRUE.equals(valid)) {
            // The first report and later ones use different runnables, as the live branch below
            // splits setAdapter from notifyDataSetChanged.
            runOnUiThread(first ? new AddExpiredItemRunnable(this, name, type)
                    : new NotifyExpiredRunnable(this, name, type));
            return;
        }
        // A type containing "m3u" picks the m3u status icon; a null type takes the plain one.
        int icon = type != null && type.contains("m3u") ? R.drawable.rsztruem : R.drawable.rsztrue;
        // Argument order: status icon, details, link, type label, then the empty star every new
        // row starts with.
        final ChannelInfo row = new ChannelInfo(icon, expiryDetails(expDate), name, type,
                R.drawable.baseline_star_border_black_18dp);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The add runs on the main thread, the same thread that sorts and draws
                // ticketsList, so the adapter never reads it mid-change.
                ticketsList.add(row);
                // While the search rows are shown the row is only added, as for dead links.
                if (!scanMode.booleanValue()) {
                    ListView lv = (ListView) findViewCached(R.id.lv);
                    // The first row of a scan reattaches the adapter, so lv shows the scan list
                    // even if another adapter was set before.
                    if (first) {
                        lv.setAdapter(ticketAdapter);
                        lv.setSelection(ticketAdapter.getCount());
                    } else {
                        ticketAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Turns the panel's record (exp_date":"1767225600","is_trial":"0","active_cons":"1",
     * "created_at":"...","max_connections":"2) into the row's details, fields split by " || ":
     * expiry, creation, connection limit, active connections, trial. FavoriteClickListener keeps
     * the first and third; PlaylistSearchTask looks for "Exp_date".
     */
    static String expiryDetails(String expDate) {
        // A null record gives no matcher and, like a record the pattern does not find, takes the
        // all-Unknown text.
        Matcher m = expDate == null ? null : EXPIRY_RECORD.matcher(expDate);
        if (m == null || !m.find()) {
            return "Exp_date: Unknown || Created: Unknown || Max connections: Unknown"
                    + " || Active connections: Unknown || Trial: Unknown";
        }
        // Group 2 holds the expiry seconds; a record with exp_date":null leaves it unset and the
        // account is written as Unlimited.
        String expiry = m.group(2) == null ? ExpiryListSorter.UNLIMITED : formatEpoch(m.group(2));
        // Example: is_trial "0", active_cons "1" and max_connections "2" end the text with " ||
        // Max connections: 2 || Active connections: 1 || Trial: No"; any other trial digit gives
        // Yes.
        return "Exp_date: " + expiry
                + " || Created: " + formatEpoch(m.group(5))
                + " || Max connections: " + m.group(6)
                + " || Active connections: " + m.group(4)
                + " || Trial: " + ("0".equals(m.group(3)) ? "No" : "Yes");
    }

    private static String formatEpoch(String seconds) {
        SimpleDateFormat format = new SimpleDateFormat(ExpiryListSorter.DATE_PATTERN, Locale.US);
        // Panel times are in seconds; multiplying by 1000 gives the milliseconds Date expects, and
        // the text uses the device's default time zone.
        return format.format(new Date(Long.parseLong(seconds) * 1000L));
    }

    // ---- search and the two lists -------------------------------------------------------------

    /** Searches the live rows' playlists for the names in etsearch and shows the search rows. */
    private void startSearch() {
        // Selection positions refer to the list shown now, so they are cleared before the list
        // switches.
        if (hasSelection()) {
            clearSelections();
        }
        stopRequested = false;
        // Emptied before scanMode flips, so the search list shows empty while the new search fills
        // it.
        searchTicketsList.clear();
        scanMode = Boolean.TRUE;
        // This runs on the main thread, where runOnUiThread runs ListAdapterUpdater at once.
        runOnUiThread(new ListAdapterUpdater(this));
        updateSwitcherText();
        ((ProgressBar) findViewCached(R.id.progressBarsrch)).setProgress(0);
        findViewCached(R.id.searchSwitcher).setVisibility(View.GONE);
        tintControls(R.color.colorAccent);
        // A new thread is made on every tap; searchThread keeps only the latest one, so
        // isSearching reflects that one.
        searchThread = new Thread(new PlaylistSearchTask(this));
        searchThread.start();
    }

    /** True while PlaylistSearchTask walks the scan rows. */
    final boolean isSearching() {
        // Null before the first search, which counts as not searching.
        return searchThread != null && searchThread.isAlive();
    }

    /** The switcher flips lv between the scan rows and the search rows. */
    private void switchLists() {
        // Switching lists clears the selection first, because its positions belong to the list
        // being left.
        if (hasSelection()) {
            clearSelections();
        }
        if (scanMode.booleanValue()) {
            showScanRows();
        } else {
            scanMode = Boolean.TRUE;
            runOnUiThread(new ListAdapterUpdater(this));
            updateSwitcherText();
        }
    }

    private void showScanRows() {
        // scanMode goes false first, so ListAdapterRefresher and the switcher text both read the
        // new mode.
        scanMode = Boolean.FALSE;
        runOnUiThread(new ListAdapterRefresher(this));
        updateSwitcherText();
    }

    private void updateSwitcherText() {
        ((TextView) findViewCached(R.id.searchSwitcher)).setText(scanMode.booleanValue()
                ? "Search results shown: tap for scan results"
                : "Scan results shown: tap for search results");
    }

    private void tintControls(int color) {
        // Stop and ScanServers always get the same tint; the accent colour marks that a scan or
        // search was started.
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(this, color));
        ImageViewCompat.setImageTintList((ImageView) findViewCached(R.id.Stop), tint);
        ImageViewCompat.setImageTintList((ImageView) findViewCached(R.id.ScanServers), tint);
    }

    // ---- selection, play, download ------------------------------------------------------------

    private boolean hasSelection() {
        // Either map being non-empty counts as a selection.
        return !checkedPositions.isEmpty() || !groupSelected.isEmpty();
    }

    private TicketAdapter shownAdapter() {
        // The adapter lv shows in the current mode: search rows when scanMode is true.
        return scanMode.booleanValue() ? searchTicketAdapter : ticketAdapter;
    }

    /** Plays the selected rows as one list in the Wuffy player, or offers its store page. */
    private void playSelected() {
        PlayerLauncher launcher = new PlayerLauncher();
        if (launcher.isWuffyPlayerInstalled(this)) {
            // Reading the selected playlists happens on a worker thread, after the player check
            // passed on the main thread.
            new Thread(new PlaylistLoader(this, true, launcher, null, null)).start();
        } else {
            launcher.showPlayerDialog(this, PLAYER_MISSING_TITLE, PLAYER_MISSING_MESSAGE, PLAYER_STORE_URL);
        }
    }

    /**
     * Runs on DownloadRunnable's thread: saves the playlist at url as playlist_n.m3u, leaving out
     * the entries the PlaylistChecker refuses.
     */
    public final void downloadPlaylist(String url, int n) {
        try {
            // The connection only sends its request at getInputStream below, so the timeouts and
            // header set here apply to it.
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            // getExternalFilesDir returns null when external storage is unavailable; internal
            // storage is used then.
            File dir = getExternalFilesDir(null);
            if (dir == null) {
                dir = getFilesDir();
            }
            // A later download with the same n overwrites the file, since FileOutputStream
            // truncates it.
            File file = new File(dir, "playlist_" + n + ".m3u");
            int removed = 0;
            // Both streams are closed even when the read fails partway; the file then keeps the
            // lines written up to that point.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
                boolean skipEntry = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#EXTINF")) {
                        // A refused entry header takes the stream line after it along.
                        skipEntry = !playlistChecker.isUnlisted(line);
                        if (skipEntry) {
                            removed++;
                            continue;
                        }
                    } else if (skipEntry) {
                        // Options and blank lines of the refused entry go too, up to its stream line.
                        if (!line.startsWith("#") && !line.trim().isEmpty()) {
                            skipEntry = false;
                        }
                        continue;
                    } else if (!playlistChecker.isUnlisted(line)) {
                        // A "name http..." line of the mediastar form
                        removed++;
                        continue;
                    }
                    writer.write(line);
                    writer.newLine();
                }
            }
            // One toast, however many entries were dropped.
            if (removed > 0) {
                runOnUiThread(new AdultContentToastRunnable(this));
            }
        } catch (Exception e) {
            // Any failure, whether URL, network or file, is reported on the main thread; a partly
            // written file is left in place.
            runOnUiThread(new ShowErrorRunnable(this, e));
        }
    }

    /** The storage answer DownloadRunnable waits for: a grant starts the downloads. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result, as for a cancelled request, starts nothing.
        if (requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Thread(new DownloadRunnable(this)).start();
        }
    }

    /** Posted by DownloadFinishedRunnable once every selected playlist is saved. */
    public final void onDownloadsFinished() {
        // The selection is cleared only after every selected playlist is saved, so failed
        // downloads still clear it when this is posted.
        clearSelections();
    }

    /** Gives each selected row its icon back and shows the normal bar again. */
    public final void clearSelections() {
        // checkedPositions holds positions in the list shown now, so icons are restored in that
        // same list; a position past its end is skipped.
        ArrayList<ChannelInfo> rows = scanMode.booleanValue() ? searchTicketsList : ticketsList;
        for (Map.Entry<Integer, Integer> entry : checkedPositions.entrySet()) {
            int position = entry.getKey();
            if (position < rows.size()) {
                // Puts back the icon saved when the row was checked.
                rows.get(position).setNumber(entry.getValue());
            }
        }
        checkedPositions.clear();
        groupSelected.clear();
        TicketAdapter adapter = shownAdapter();
        adapter.getPositionMap().clear();
        // selectedPosition counts the selected rows, so 0 matches the emptied maps.
        adapter.setSelectedPosition(0);
        findViewCached(R.id.ll3).setVisibility(View.GONE);
        findViewCached(R.id.ll4).setVisibility(View.VISIBLE);
        // Only the shown adapter's positionMap is cleared and refreshed; the other adapter's map
        // is left as it is.
        adapter.notifyDataSetChanged();
    }

    // ---- playing and sharing ------------------------------------------------------------------

    /** Fetches an &type= playlist off the main thread and plays it (PlaylistFetcher). */
    public final void checkLinkInBackground(String url) {
        PlayerLauncher launcher = new PlayerLauncher();
        // The player check comes first, so no fetch starts when the player is missing.
        if (!launcher.isWuffyPlayerInstalled(this)) {
            launcher.showPlayerDialog(this, PLAYER_MISSING_TITLE, PLAYER_MISSING_MESSAGE, PLAYER_STORE_URL);
            return;
        }
        new Thread(new PlaylistFetcher(this, url)).start();
    }

    /**
     * Plays one stream in the Wuffy player (every caller passes isWebPlayer false). Without the
     * player the dialog offers its store page.
     */
    public final void playStream(boolean isWebPlayer, String title, String streamlink) {
        PlayerLauncher launcher = new PlayerLauncher();
        if (!launcher.isWuffyPlayerInstalled(this)) {
            launcher.showPlayerDialog(this, PLAYER_MISSING_TITLE, PLAYER_MISSING_MESSAGE, PLAYER_STORE_URL);
        } else {
            // The title falls back to the stream link when null.
            launcher.launchWuffyPlayer(this, "path", title != null ? title : streamlink, streamlink);
        }
    }

    /**
     * Runs on AccessCheckRunnable's thread: true when the playlist can be read and the
     * PlaylistChecker accepts every line; a refused line is shown in the adult-content toast.
     */
    public final boolean checkUrl(String link) {
        try {
            // The link is read in its mediastar form, whose "name http..." lines let each checker
            // call see a channel name; "...&type=m3u..." becomes "...&type=mediastar...".
            URLConnection connection = new URL(link.replace("type=m3u", "type=mediastar")).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The first refused line ends the read, and its text goes to the toast.
                    if (!playlistChecker.isUnlisted(line)) {
                        Ref.ObjectRef<String> refused = new Ref.ObjectRef<>();
                        refused.element = line;
                        runOnUiThread(new AdultContentToast(this, refused));
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure to open or read the playlist counts as not accepted, with no message.
            return false;
        }
    }

    // ---- user agent ---------------------------------------------------------------------------

    @Override
    public void onUserAgentSet(String value) {
        // Only later requests use the new value; reads already running keep the header they were
        // opened with.
        userAgent = value;
        Toast.makeText(this, "User agent set: " + value, Toast.LENGTH_SHORT).show();
    }

    // ---- accessors ----------------------------------------------------------------------------

    public final ArrayList<ChannelInfo> getTicketsList() {
        return ticketsList;
    }

    public final ArrayList<ChannelInfo> getSearchTicketsList() {
        return searchTicketsList;
    }

    public final TicketAdapter getTicketAdapter() {
        return ticketAdapter;
    }

    public final TicketAdapter getSearchTicketAdapter() {
        return searchTicketAdapter;
    }

    public final Boolean getScanMode() {
        return scanMode;
    }

    public final HashMap<Integer, Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public final HashMap<Integer, Integer> getGroupSelected() {
        return groupSelected;
    }

    public final void setGroupSelected(HashMap<Integer, Integer> groupSelected) {
        // Replaces the map itself, so a caller still holding the old map no longer changes what
        // hasSelection and clearSelections see.
        this.groupSelected = groupSelected;
    }

    public final ExecutorService getExecutor() {
        return executor;
    }

    public final boolean isStopRequested() {
        return stopRequested;
    }

    public final void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final PlaylistChecker getPlaylistChecker() {
        return playlistChecker;
    }

    public final int getProcessedCount() {
        return processedCount;
    }

    public final void setProcessedCount(int processedCount) {
        this.processedCount = processedCount;
    }

    public final int getAttempts() {
        return attempts;
    }

    public final void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public final void incrementProcessed() {
        ++processedCount;
    }

    public final DatabaseReference getMyRef() {
        return myRef;
    }

    public final void setTicketCache(HashMap<Integer, Integer> map) {
        // Stored only; nothing in this class reads ticketCache.
        this.ticketCache = map;
    }

    /** Request code of the storage permission asked for before downloads. */
    public final int getRequestCode() {
        return requestCode;
    }

    public final ServersFragment getServersFragment() {
        return serversFragment;
    }

    public final LiveSportFragment getLiveSportFragment() {
        return liveSportFragment;
    }

    public final ProServersFragment getProServersFragment() {
        return proServersFragment;
    }

    public static FirebaseAuth getAuth(MainActivity activity) {
        // Static accessors give other classes reach to these private fields.
        return activity.auth;
    }

    public static InterstitialAd getInterstitialAd(MainActivity activity) {
        return activity.interstitialAd;
    }

    public static RewardedVideoAd getRewardedVideoAd(MainActivity activity) {
        return activity.rewardedVideoAd;
    }

    /**
     * Rows of lv: status icon (tap selects, long press selects all), link, type label, details,
     * star and share control.
     */
    public final class TicketAdapter extends BaseAdapter {
        /**
         * Gives the listeners built in getView a reach back to the activity.
         */
        final MainActivity activity = MainActivity.this;
        private final ArrayList<ChannelInfo> items;
        /** Number of starred rows. */
        private int offset;
        /** Starred position -> position. */
        private final HashMap<Integer, Integer> valueMap = new HashMap<>();
        /** Number of selected rows. */
        private int selectedPosition;
        /** Selected position -> item id (its index). */
        private final HashMap<Integer, Integer> positionMap = new HashMap<>();

        public TicketAdapter(ArrayList<ChannelInfo> items) {
            this.items = items;
        }

        public final ArrayList<ChannelInfo> getItems() {
            return items;
        }

        public final int getOffset() {
            return offset;
        }

        public final void setOffset(int offset) {
            this.offset = offset;
        }

        public final HashMap<Integer, Integer> getValueMap() {
            return valueMap;
        }

        public final int getSelectedPosition() {
            return selectedPosition;
        }

        public final void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public final HashMap<Integer, Integer> getPositionMap() {
            return positionMap;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChannelInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // listeners hold only this call's item and position.
            View row = getLayoutInflater().inflate(R.layout.ticket, parent, false);
            ChannelInfo item = items.get(position);

            ImageView icon = (ImageView) row.findViewById(R.id.imgview);
            // A null icon or star leaves the image the layout defines.
            if (item.getNumber() != null) {
                icon.setImageResource(item.getNumber());
            }
            // The captured position goes stale when ExpiryListSorter reorders items, which is why
            // sorting waits while scan rows are selected.
            icon.setOnClickListener(new ImageSelectClickListener(this, item, position));
            icon.setOnLongClickListener(new ImageSelectLongClickListener(this, item));

            ImageView star = (ImageView) row.findViewById(R.id.star);
            if (item.getIndex() != null) {
                star.setImageResource(item.getIndex());
            }
            star.setOnClickListener(new FavoriteClickListener(this, item, position, row));

            TextView link = (TextView) row.findViewById(R.id.tvtitle);
            // In these rows url holds the link, groupTitle the type label and name the details
            // text, as showLinkInfo builds them.
            link.setText(item.getUrl());
            link.setOnClickListener(new ChannelLinkClickListener(this, item));

            ((TextView) row.findViewById(R.id.chname)).setText(item.getGroupTitle());
            ((TextView) row.findViewById(R.id.tvdes)).setText(item.getName());
            row.findViewById(R.id.str).setOnClickListener(new StartCheckClickListener(this, item));
            return row;
        }
    }
}
