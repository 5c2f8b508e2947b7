/*
 * Shows the server entries read from a realtime database node. onCreateView builds a
 * ServersAdapter over the fragment's servers list, loads a banner ad and calls loadServers, which
 * starts a ServerLoadRunnable on a new thread. Its ServersValueListener refills that same list, so
 * the adapter only needs notifyDataSetChanged. getView turns each ChannelItem into a separator or
 * a server row, whose title packs description, like and comment counts and a user id, and wires
 * its listeners. findCachedView lets helper runnables reach views such as the progress bar.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ServersFragment extends Fragment {
    /**
     * The one list shared by the adapter and ServersValueListener: the adapter keeps this
     * reference, so clearing and refilling it changes what the ListView shows after
     * notifyDataSetChanged.
     */
    private ArrayList<ChannelItem> servers = new ArrayList<>();
    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    private ServersFragment.ServersAdapter adapter;
    private FirebaseAuth auth;
    /**
     * Maps view ids to views found in this fragment's current view; findCachedView creates it on
     * first use.
     */
    private HashMap viewCache;
    /**
     * Set in onCreateView; until then getAdView throws.
     */
    public AdView adView;

    public ServersFragment() {
        super();
        // The database handle and its root reference are taken when the fragment object is made,
        // before any view exists, so the worker thread in ServerLoadRunnable can use databaseRef.
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseDatabase, "FirebaseDatabase.getInstance()");
        this.database = firebaseDatabase;
        DatabaseReference reference = this.database.getReference();
        Intrinsics.checkExpressionValueIsNotNull(reference, "database.reference");
        this.databaseRef = reference;
    }

    /**
     * Static accessor for auth, which stays null until onCreateView has run.
     */
    public static final FirebaseAuth getAuth(ServersFragment instance) {
        return instance.auth;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the layout being destroyed. Without clearing, findCachedView
        // would keep handing out the old progress bar after the view is recreated.
        this.clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_servers, container, false);
        this.auth = FirebaseAuth.getInstance();
        this.adapter = new ServersFragment.ServersAdapter(this.servers);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        ListView serversList = (ListView) view.findViewById(ViewIds.servers_lv);
        Intrinsics.checkExpressionValueIsNotNull(serversList, "view.servers_lv");
        serversList.setAdapter(this.adapter);
        ((ListView) view.findViewById(ViewIds.servers_lv)).setSelection((new ServersFragment.ServersAdapter(this.servers)).getCount());
        View adViewElement = view.findViewById(R.id.adView);
        Intrinsics.checkExpressionValueIsNotNull(adViewElement, "view.findViewById(R.id.adView)");
        this.adView = (AdView) adViewElement;
        AdRequest adRequest = (new AdRequest.Builder()).build();
        AdView mAdView;
        if (this.adView != null) {
            mAdView = this.adView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }
        mAdView.loadAd(adRequest);
        mAdView = this.adView;
        if (this.adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        } else {
            // Each view creation starts another load of the IPTVfree node with a null showAd, and
            // ServersValueListener passes that null into every ChannelItem it builds.
            mAdView.setAdListener(new AdReloadListener(this));
            this.loadServers("IPTVfree", null);
            return view;
        }
    }

    /**
     * Each call starts a new thread running ServerLoadRunnable, which attaches a fresh value
     * listener to databaseRef.child(child).
     */
    public final void loadServers(String child, Boolean showAd) {
        Intrinsics.checkParameterIsNotNull(child, "child");
        (new Thread(new ServerLoadRunnable(this, child, showAd))).start();
    }

    /**
     * Asks PlayerLauncher whether the external player is installed. If it is not, a dialog points
     * to its store page; otherwise the player is launched with url and name. A null url or name,
     * or a fragment with no context, throws a NullPointerException.
     */
    public final void playStream(String url, String name) {
        PlayerLauncher launcher = new PlayerLauncher();
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        if (!launcher.isWuffyPlayerInstalled(context)) {
            context = this.getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                launcher.showPlayerDialog(context, "Note...", "to play this stream you need Wuffy Media Player, pressing OK you will be redirected to market", "https://play.google.com/store/apps/details?id=co.wuffy.player");
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            context = this.getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                if (url != null) {
                    if (name != null) {
                        launcher.launchWuffyPlayer(context, "path", url, name);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks the id up in viewCache and, on a miss, searches getView() and stores the result.
     * Example: the first call for pBarS searches the layout, and later calls get the stored view.
     * Returns null when the fragment has no view; a search that finds nothing stores null, so the
     * next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View v = this.getView();
            if (v == null) {
                return null;
            }
            view = v.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Throws if onCreateView has not set adView yet.
     */
    public final AdView getAdView() {
        AdView adView = this.adView;
        if (adView != null) {
            return adView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdView");
            throw null;
        }
    }

    public final ArrayList<ChannelItem> getServers() {
        return this.servers;
    }

    public final DatabaseReference getDatabaseRef() {
        return this.databaseRef;
    }

    public final ServersFragment.ServersAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Adapter over the shared servers list; each row's listeners receive the enclosing fragment or
     * this adapter to reach the database and start activities.
     */
    public final class ServersAdapter extends BaseAdapter {
        // Enclosing fragment, reached by the item click listeners
        final ServersFragment fragment = ServersFragment.this;
        private ArrayList<ChannelItem> items;

        public ServersAdapter(ArrayList<ChannelItem> items) {
            super();
            Intrinsics.checkParameterIsNotNull(items, "listviewadapter");
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int p0) {
            Object item = this.items.get(p0);
            Intrinsics.checkExpressionValueIsNotNull(item, "listviewadapter[p0]");
            return item;
        }

        @Override
        public long getItemId(int p0) {
            // The position serves as the id; rows have no stable id of their own.
            return (long) p0;
        }

        @Override
        public View getView(int p0, View p1, ViewGroup p2) {
            // ObjectRef holds the row's item so the click listeners created below all share the
            // same reference.
            Ref.ObjectRef item = new Ref.ObjectRef();

            String title;
            Object entry = this.items.get(p0);
            Intrinsics.checkExpressionValueIsNotNull(entry, "listviewadapter[p0]");
            item.element = (ChannelItem) entry;

            // areEqual treats null as different from false, so only an item whose isFavorite() is
            // exactly false becomes the separator; null and true both give a full server row.
            if (Intrinsics.areEqual(((ChannelItem) item.element).isFavorite(), false)) {
                // p1 is never reused: every call inflates a fresh layout, and each server row also
                // starts two database reads.
                View myviewL2 = ServersFragment.this.getLayoutInflater().inflate(R.layout.tiketleaguedate, null);
                Intrinsics.checkExpressionValueIsNotNull(myviewL2, "myviewL2");
                TextView separator = (TextView) myviewL2.findViewById(ViewIds.txtLeaggueSeparate);
                Intrinsics.checkExpressionValueIsNotNull(separator, "myviewL2.txtLeaggueSeparate");
                separator.setText((CharSequence) " Free IPTV Servers ");
                return myviewL2;
            } else {
                View myviewL3 = ServersFragment.this.getLayoutInflater().inflate(R.layout.seller_iptv_ticket, null);
                title = ((ChannelItem) item.element).getTitle();
                if (title != null) {
                    // Splits the title into description, likes, comments and user id. Example:
                    // "Fast***3***1***u7" gives ["Fast","3","1","u7"], and the counts label reads
                    // "3 Likes .1 Comments.". A title with fewer than four parts makes
                    // parts.get(3) throw IndexOutOfBoundsException.
                    List parts = StringsKt.split(title, new String[]{"***"}, false, 0);
                    Intrinsics.checkExpressionValueIsNotNull(myviewL3, "myviewL3");
                    TextView label = (TextView) myviewL3.findViewById(ViewIds.sellername);
                    Intrinsics.checkExpressionValueIsNotNull(label, "myviewL3.sellername");
                    label.setText((CharSequence) ((ChannelItem) item.element).getUrl());
                    label = (TextView) myviewL3.findViewById(ViewIds.sellerurl);
                    Intrinsics.checkExpressionValueIsNotNull(label, "myviewL3.sellerurl");
                    label.setText((CharSequence) ((ChannelItem) item.element).getName());
                    label = (TextView) myviewL3.findViewById(ViewIds.sellerdes);
                    Intrinsics.checkExpressionValueIsNotNull(label, "myviewL3.sellerdes");
                    label.setText((CharSequence) parts.get(0));
                    label = (TextView) myviewL3.findViewById(ViewIds.likescount);
                    Intrinsics.checkExpressionValueIsNotNull(label, "myviewL3.likescount");
                    label.setText((CharSequence) (parts.get(1) + " Likes ." + parts.get(2) + " Comments."));
                    label = (TextView) myviewL3.findViewById(ViewIds.sellerTimeP);
                    Intrinsics.checkExpressionValueIsNotNull(label, "myviewL3.sellerTimeP");
                    label.setText((CharSequence) ((ChannelItem) item.element).getCategory());
                    label = (TextView) myviewL3.findViewById(ViewIds.uid);
                    Intrinsics.checkExpressionValueIsNotNull(label, "myviewL3.uid");
                    label.setText((CharSequence) ((ChannelItem) item.element).getLogo());
                    // One-time read of USERS/<parts[3]>/profileImage; the result goes to
                    // ChannelAvatarCallback together with this row's view.
                    ServersFragment.this.getDatabaseRef().child("USERS").child((String) parts.get(3)).child("profileImage").addListenerForSingleValueEvent(new ChannelAvatarCallback(fragment, myviewL3));
                    DatabaseReference freeRef = ServersFragment.this.getDatabaseRef().child("IPTVfree");
                    String logo = ((ChannelItem) item.element).getLogo();
                    if (logo == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The logo value serves as the key under IPTVfree. Its likes node is read once
                    // and handed to LikeStatusCallback with the row view, and a null logo throws
                    // before this listener is set.
                    freeRef.child(logo).child("likes").addListenerForSingleValueEvent(new LikeStatusCallback(fragment, myviewL3));
                    TextView sellerurl = (TextView) myviewL3.findViewById(ViewIds.sellerurl);
                    // The name text, menu button, like image and comment text each get a listener
                    // that shares this row's ObjectRef.
                    sellerurl.setOnClickListener(new ItemRefClickListener(fragment, item));
                    ImageView botton = (ImageView) myviewL3.findViewById(ViewIds.optiononli);
                    botton.setOnClickListener(new MoreMenuClickListener(this, item, myviewL3));
                    ImageView imglike = (ImageView) myviewL3.findViewById(ViewIds.likes);
                    imglike.setOnClickListener(new LikeClickListener(this, item));
                    TextView coment = (TextView) myviewL3.findViewById(ViewIds.comnt);
                    coment.setOnClickListener(new CommentClickListener2(this, item, parts));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }

                return myviewL3;
            }
        }
    }
}
