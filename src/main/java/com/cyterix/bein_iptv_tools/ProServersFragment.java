/*
 * Shows the paid IPTV seller listings with a banner ad and can play a stream in an external
 * player. onCreateView binds an adapter over the shared servers list, loads the ad and calls
 * loadServers for the IPTVsellers node, which runs a QueryChildTask on a new thread. The getters
 * expose the list, adapter and database root to such tasks. The adapter draws a header row for
 * items whose favorite flag is false and a seller card otherwise. Each card starts its own
 * database reads and click listeners. The view cache is emptied in onDestroyView.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ProServersFragment extends Fragment implements AdHost {
    /**
     * Banner ad assigned in onCreateView; getAdView throws if it is read earlier.
     */
    public AdView adView;
    /**
     * Assigned in onCreateView, so getAuth returns null until the view is first created.
     */
    private FirebaseAuth auth;
    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    private ServerListAdapter serverAdapter;
    /**
     * One list shared by reference with the adapter, so changes show once the adapter is notified.
     */
    private ArrayList<ChannelItem> servers = new ArrayList<>();
    /**
     * Map from view id to view, created lazily by findCachedViewById and emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * The database and its root reference are fetched at construction, before any view exists, so
     * getDatabaseRef works at any time.
     */
    public ProServersFragment() {
        FirebaseDatabase instance = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseDatabase.getInstance()");
        this.database = instance;
        DatabaseReference reference = this.database.getReference();
        Intrinsics.checkExpressionValueIsNotNull(reference, "database.reference");
        this.databaseRef = reference;
    }

    /**
     * Returns null until onCreateView has assigned the auth instance.
     */
    public static final FirebaseAuth getAuth(ProServersFragment proServersFragment) {
        return proServersFragment.auth;
    }

    @Override
    public void onDestroyView() {
        // The cached views belong to the destroyed hierarchy; without clearing, findCachedViewById
        // would hand them back after the view is rebuilt.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_proservr, container, false);
        this.auth = FirebaseAuth.getInstance();
        this.serverAdapter = new ServerListAdapter(this.servers);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        ((ListView) view.findViewById(ViewIds.proservers_lv)).setAdapter(this.serverAdapter);
        ((ListView) view.findViewById(ViewIds.proservers_lv)).setSelection(new ServerListAdapter(this.servers).getCount());
        View findViewById = view.findViewById(R.id.adView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.adView)");
        this.adView = (AdView) findViewById;
        AdRequest request = new AdRequest.Builder().build();
        AdView adView2 = this.adView;
        if (adView2 != null) {
            adView2.loadAd(request);
            AdView adView3 = this.adView;
            if (adView3 != null) {
                // Ad events go to an AdListenerImpl that reaches back to this fragment as its
                // AdHost.
                adView3.setAdListener(new AdListenerImpl(new AdHost.AdRequester(this)));
                // Loading starts only after the adapter is bound, so rows added by the task can be
                // shown; the refresh flag is passed to the task unchanged.
                loadServers("IPTVsellers", (Boolean) true);
                return view;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        throw null;
    }

    public final void loadServers(String child, Boolean refresh) {
        Intrinsics.checkParameterIsNotNull(child, "child");
        // Each call starts a new thread, so repeated calls run concurrently against the same
        // servers list.
        new Thread(new QueryChildTask(this, child, refresh)).start();
    }

    /**
     * If the external player is not installed, shows a dialog leading to its store page and
     * returns. Otherwise launches the player with the URL and stream name. A null context, URL or
     * name throws a null-pointer exception.
     */
    public final void playStream(String url, String streamName) {
        PlayerLauncher playerLauncher = new PlayerLauncher();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        if (!playerLauncher.isWuffyPlayerInstalled(context)) {
            Context context2 = getContext();
            if (context2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context2, "context!!");
            playerLauncher.showPlayerDialog(context2, "Note...", "to play this stream you need Wuffy Media Player, pressing OK you will be redirected to market", "https://play.google.com/store/apps/details?id=co.wuffy.player");
            return;
        }
        Context context3 = getContext();
        if (context3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context3, "context!!");
        if (url == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (streamName != null) {
            playerLauncher.launchWuffyPlayer(context3, "path", url, streamName);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public void clearViewCache() {
        // Does nothing when the cache has not been created yet.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The cache is created on first use. If getView() is null it returns null and caches nothing.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss, so an id that is absent from the layout is looked up
        // again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Throws UninitializedPropertyAccessException when called before onCreateView has assigned the
     * ad view.
     */
    public final AdView getAdView() {
        AdView adView2 = this.adView;
        if (adView2 != null) {
            return adView2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdView");
        throw null;
    }

    public final ArrayList<ChannelItem> getServers() {
        return this.servers;
    }

    public final DatabaseReference getDatabaseRef() {
        return this.databaseRef;
    }

    public final ServerListAdapter getServerAdapter() {
        return this.serverAdapter;
    }

    /**
     * Adapter over ChannelItem rows. It inflates a new view for each call and never reuses the
     * recycled view. The fragment field lets the row listeners reach the enclosing fragment.
     */
    public final class ServerListAdapter extends BaseAdapter {
        // Enclosing fragment, reached by the row listeners
        final ProServersFragment fragment = ProServersFragment.this;
        /**
         * The same list object the fragment passes in, not a copy.
         */
        private ArrayList<ChannelItem> items;

        public ServerListAdapter(ArrayList<ChannelItem> listviewadapter) {
            Intrinsics.checkParameterIsNotNull(listviewadapter, "listviewadapter");
            this.items = listviewadapter;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int p0) {
            Object obj = this.items.get(p0);
            Intrinsics.checkExpressionValueIsNotNull(obj, "listviewadapter[p0]");
            return obj;
        }

        @Override
        public long getItemId(int p0) {
            // The position is used as the id, so ids shift when items are inserted or removed.
            return (long) p0;
        }

        @Override
        public View getView(int p0, View p1, ViewGroup p2) {
            // The item is wrapped in a Ref so that all listeners created for this row share one
            // holder.
            Ref.ObjectRef itemRef = new Ref.ObjectRef();
            Object obj = this.items.get(p0);
            Intrinsics.checkExpressionValueIsNotNull(obj, "listviewadapter[p0]");
            itemRef.element = (ChannelItem) obj;
            // Items whose favorite flag is false are drawn as header rows; a null flag is not
            // equal to false, so such items become seller cards.
            if (Intrinsics.areEqual(((ChannelItem) itemRef.element).isFavorite(), false)) {
                View inflate = ProServersFragment.this.getLayoutInflater().inflate(R.layout.tiketleaguedate, null);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "myviewL2");
                TextView textView = (TextView) inflate.findViewById(ViewIds.txtLeaggueSeparate);
                Intrinsics.checkExpressionValueIsNotNull(textView, "myviewL2.txtLeaggueSeparate");
                textView.setText(" Pro IPTV Servers  ");
                return inflate;
            }
            // A new card is inflated on every call, so each redraw repeats the two database reads
            // below.
            View inflate2 = ProServersFragment.this.getLayoutInflater().inflate(R.layout.seller_iptv_ticket, null);
            String title = ((ChannelItem) itemRef.element).getTitle();
            if (title != null) {
                // The title holds "***"-separated parts read as indices 0 to 3. Example:
                // "Fast***12***3***abc" sets sellerdes to Fast and shows "12 Likes .3 Comments.",
                // then reads the profile image of user abc. Fewer than four parts throws
                // IndexOutOfBoundsException.
                List<String> details = StringsKt.split(title, new String[]{"***"}, false, 0);
                Intrinsics.checkExpressionValueIsNotNull(inflate2, "myviewL3");
                TextView textView2 = (TextView) inflate2.findViewById(ViewIds.sellername);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "myviewL3.sellername");
                // The item's url text goes into the sellername view, and its name goes into
                // sellerurl.
                textView2.setText(((ChannelItem) itemRef.element).getUrl());
                TextView textView3 = (TextView) inflate2.findViewById(ViewIds.sellerurl);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "myviewL3.sellerurl");
                textView3.setText(((ChannelItem) itemRef.element).getName());
                TextView textView4 = (TextView) inflate2.findViewById(ViewIds.sellerdes);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "myviewL3.sellerdes");
                textView4.setText(details.get(0));
                TextView textView5 = (TextView) inflate2.findViewById(ViewIds.likescount);
                Intrinsics.checkExpressionValueIsNotNull(textView5, "myviewL3.likescount");
                textView5.setText(((Object) details.get(1)) + " Likes ." + ((Object) details.get(2)) + " Comments.");
                TextView textView6 = (TextView) inflate2.findViewById(ViewIds.sellerTimeP);
                Intrinsics.checkExpressionValueIsNotNull(textView6, "myviewL3.sellerTimeP");
                textView6.setText(((ChannelItem) itemRef.element).getCategory());
                TextView textView7 = (TextView) inflate2.findViewById(ViewIds.uid);
                Intrinsics.checkExpressionValueIsNotNull(textView7, "myviewL3.uid");
                textView7.setText(((ChannelItem) itemRef.element).getLogo());
                // This is an asynchronous single read; the callback gets this card's view so it
                // can fill it in when the data arrives.
                ProServersFragment.this.getDatabaseRef().child("USERS").child(details.get(3)).child("profileImage").addListenerForSingleValueEvent(new ChannelAvatarCallback(fragment, inflate2));
                DatabaseReference sellersRef = ProServersFragment.this.getDatabaseRef().child("IPTVsellers");
                String logo = ((ChannelItem) itemRef.element).getLogo();
                // The logo value is the listing key under IPTVsellers, used for the likes read and
                // by the listeners. A null logo throws a null-pointer exception; a null title has
                // already done so.
                if (logo != null) {
                    sellersRef.child(logo).child("likes").addListenerForSingleValueEvent(new LikeStatusCallback(fragment, inflate2));
                    ((TextView) inflate2.findViewById(ViewIds.sellerurl)).setOnClickListener(new ItemRefClickListener(fragment, itemRef));
                    ((ImageView) inflate2.findViewById(ViewIds.optiononli)).setOnClickListener(new OptionsClickListener(this, itemRef, inflate2));
                    ((ImageView) inflate2.findViewById(ViewIds.likes)).setOnClickListener(new LikeClickListener2(this, itemRef));
                    ((TextView) inflate2.findViewById(ViewIds.comnt)).setOnClickListener(new CommentClickListener(this, itemRef, details));
                    return inflate2;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
