/*
 * A background wait followed by a main-thread sort: run polls the scan executor, then sortRows
 * reorders MainActivity's scan list in place by expiryRank. The three sentinel ranks sit above any
 * real time in milliseconds, so they fix the order of the tail after every dated row.
 */
package com.cyterix.bein_iptv_tools;

import app.expiry.ChannelInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Started by MainActivity with each scan: waits until the scan's executor has finished (or was
 * stopped), then sorts the scan rows by the expiry date in their details, the soonest first.
 * Unlimited accounts follow the dated ones, then live rows whose expiry is unknown, then the rows
 * without expiry details (dead links). Rows that compare equal keep their order. The list is
 * refreshed through AdapterRefresher.
 */
final class ExpiryListSorter implements Runnable {
    /** How MainActivity writes dates into a row's details. */
    static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    /** Expiry text of an account whose panel reports no expiry date. */
    static final String UNLIMITED = "Unlimited";

    /**
     * The label MainActivity.expiryDetails writes first in a row's details.
     */
    private static final String EXPIRY_KEY = "Exp_date";
    /**
     * Sentinels sit just below Long.MAX_VALUE, so every real epoch time sorts before them, and
     * their relative order sets the tail order: unlimited, then unknown, then no details.
     */
    private static final long UNLIMITED_RANK = Long.MAX_VALUE - 2;
    private static final long UNKNOWN_RANK = Long.MAX_VALUE - 1;
    private static final long NO_DETAILS_RANK = Long.MAX_VALUE;

    final MainActivity mainActivity;
    final ExecutorService scanExecutor;

    ExpiryListSorter(MainActivity mainActivity, ExecutorService scanExecutor) {
        this.mainActivity = mainActivity;
        this.scanExecutor = scanExecutor;
    }

    @Override
    public final void run() {
        try {
            boolean finished = false;
            // awaitTermination returns false each second until the queued links are done; the loop
            // has no upper bound, so it ends only when the executor terminates or this thread is
            // interrupted.
            while (!finished) {
                finished = scanExecutor.awaitTermination(1, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the method returns, so an interrupted wait skips
            // the sort.
            Thread.currentThread().interrupt();
            return;
        }
        // The rows were posted to the main thread by the scan, so they are sorted there, after them.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sortRows();
            }
        });
    }

    /** Main thread. */
    final void sortRows() {
        // A selection of scan rows is kept by position, so those rows are not moved under it; a
        // running search walks the rows on its own thread, so they are not moved under it either.
        if (!mainActivity.getScanMode().booleanValue() && !mainActivity.getTicketAdapter().getPositionMap().isEmpty()
                || mainActivity.isSearching()) {
            // The && binds before ||: a selection blocks the sort only while scan rows are shown,
            // and a running search blocks it in either mode. This run does not come back to sort
            // later.
            return;
        }
        // Dates carry only minutes, so two accounts expiring in the same minute compare equal and
        // keep the order in which their rows arrived.
        Collections.sort(mainActivity.getTicketsList(), new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo a, ChannelInfo b) {
                long ka = expiryRank(a);
                long kb = expiryRank(b);
                // Long.compare is used because subtracting a real time from a sentinel near
                // Long.MAX_VALUE could overflow an int or long result.
                return Long.compare(ka, kb);
            }
        });
        // sortRows already runs on the main thread, where runOnUiThread runs AdapterRefresher at
        // once rather than queuing it.
        mainActivity.runOnUiThread(new AdapterRefresher(this));
    }

    /**
     * The expiry time of a row in milliseconds, read from "Exp_date: <date> || ..." in its
     * name; the ranks above every date stand for unlimited, unknown and no details.
     */
    static long expiryRank(ChannelInfo row) {
        String details = row.getName();
        if (details == null || !details.contains(EXPIRY_KEY)) {
            return NO_DETAILS_RANK;
        }
        // Example: details "Exp_date: Unlimited || Created: ..." leave ": Unlimited || Created:
        // ..." after the key, then ": Unlimited " once cut at the first "||", then "Unlimited"
        // after the colon and spaces are stripped.
        String expiry = details.substring(details.indexOf(EXPIRY_KEY) + EXPIRY_KEY.length());
        int end = expiry.indexOf("||");
        if (end >= 0) {
            expiry = expiry.substring(0, end);
        }
        // Only a colon after optional leading spaces is removed. "Unknown", which expiryDetails
        // writes when the panel record did not match, fails the parse below and takes
        // UNKNOWN_RANK.
        expiry = expiry.replaceFirst("^\\s*:", "").trim();
        if (expiry.equals(UNLIMITED)) {
            return UNLIMITED_RANK;
        }
        try {
            // A fresh SimpleDateFormat per call, since one instance is not meant to be shared
            // across threads; parse reads the date in the device's default time zone, the same
            // zone formatEpoch writes with.
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(expiry).getTime();
        } catch (ParseException e) {
            return UNKNOWN_RANK;
        }
    }
}
