/*
 * Handles timed workspace messages: ending edit mode (2), long press (3), page turns while a
 * dragged icon touches a screen edge (4), the blink countdown that opens a folder under a dragged
 * icon (5), the icon refresh loop while shaking (6) and the one-second live-tile tick (7). Several
 * messages post themselves again after a delay, so they run as loops until a workspace flag stops
 * them or the message is removed. The handler reads and writes WorkSpace fields directly, such as
 * hoverView, draggedView, dropPending and pageTurnCount.
 */
package com.welrovan.macbookpro2018.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WorkSpaceHandler extends Handler {
    final WorkSpace workSpace;

    WorkSpaceHandler(WorkSpace workSpace) {
        super();
        this.workSpace = workSpace;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // Shaking stops in the grid, the bottom bar and the folder layer before apps
                // reload.
                this.workSpace.pageContainer.setShakingMode(false);
                this.workSpace.bottomBar.setShakingMode(false);
                this.workSpace.folderLayer.setShakingMode(false);
                this.workSpace.loadAppsAsync();
                return;
            case 3:
                // A long press only acts if the finger has not moved; folders start a drag,
                // other items open 3D Touch.
                if (!this.workSpace.hasMoved && this.workSpace.selectedView != null) {
                    if (this.workSpace.selectedView.isFolder()) {
                        this.workSpace.startShaking();
                        this.workSpace.dragLayer.invalidate();
                        this.workSpace.startDrag();
                        return;
                    }
                    this.workSpace.open3DTouch();
                    this.workSpace.pending3DTouch = true;
                    return;
                }
                return;
            case 4:
                Log.e(WorkSpace.TAG, "handleMessage  MSG_CHECK_CHANGE_PAGE");
                // Without a dragged view there is nothing to turn a page for.
                if (this.workSpace.draggedView == null) {
                    return;
                }
                SlidePageView page;
                // Turns back when the dragged view's left edge is at or past 0, and forward when
                // its right edge reaches the workspace width; with width 1080, right = 1080 turns
                // forward.
                if (this.workSpace.draggedView.getBounds().left <= 0) {
                    page = this.workSpace.getActivePage();
                    // Before the page changes, its layout is reset and any pending drop target is
                    // appended to its end and cleared, so it is not added again on the next page.
                    page.resetVacantAndLayout(true);
                    if (this.workSpace.dropTargetView != null) {
                        page.addItemToEnd(this.workSpace.dropTargetView);
                        this.workSpace.dropTargetView = null;
                    }
                    // In folder mode the folder's own pages turn instead of the home pages.
                    if (this.workSpace.inFolderMode) {
                        this.workSpace.folderLayer.pageContainer.goToPreviousPage();
                    } else {
                        this.workSpace.pageContainer.goToPreviousPage();
                    }
                } else if (this.workSpace.draggedView.getBounds().right >= this.workSpace.getWidth()) {
                    page = this.workSpace.getActivePage();
                    page.resetVacantAndLayout(true);
                    if (this.workSpace.dropTargetView != null) {
                        page.addItemToEnd(this.workSpace.dropTargetView);
                        this.workSpace.dropTargetView = null;
                    }
                    if (this.workSpace.inFolderMode) {
                        this.workSpace.folderLayer.pageContainer.goToNextPage();
                    } else {
                        this.workSpace.pageContainer.goToNextPage();
                    }
                }
                // This runs whether or not a page turned: a hover in progress is cancelled by
                // removing the queued blink message and clearing the hover and drag highlights.
                if (this.workSpace.hoverView != null && this.workSpace.hoverView.isDragging()) {
                    this.workSpace.handler.removeMessages(5);
                    this.workSpace.dropPending = false;
                    this.workSpace.hoverView.setDragging(false);
                    this.workSpace.draggedView.setSelected(false);
                }
                this.workSpace.checkPageChange = true;
                return;
            case 5:
                // Each tick toggles the highlight and counts up pageTurnCount, reposting after
                // pageTurnDelay while below pageTurnMessage; with a limit of 3 and a count
                // starting at 0, ticks 1 and 2 repost and tick 3 opens the folder.
                if (this.workSpace.hoverView != null) {
                    this.workSpace.hoverView.setHighlighted(this.workSpace.hoverView.isHighlighted() ^ true);
                    this.workSpace.pageTurnCount = this.workSpace.pageTurnCount + 1;
                    this.workSpace.dropPending = true;
                    // Removing the queued 5 before reposting keeps only one tick pending.
                    this.workSpace.handler.removeMessages(5);
                    if (this.workSpace.pageTurnCount < this.workSpace.pageTurnMessage) {
                        this.workSpace.handler.sendEmptyMessageDelayed(5, this.workSpace.pageTurnDelay);
                        return;
                    }
                    // Once the count is reached the hovered folder opens and drag state on both
                    // views is cleared.
                    this.workSpace.openFolder(this.workSpace.hoverView);
                    this.workSpace.hoverView.setDragging(false);
                    if (this.workSpace.draggedView != null) {
                        this.workSpace.draggedView.setSelected(false);
                    }
                    this.workSpace.dropPending = false;
                    return;
                }
                return;
            case 6:
                // Removing the queued 6 keeps a single loop; outside folder mode each pass also
                // increments currentPage and posts a bottom-bar scroll tick.
                this.workSpace.handler.removeMessages(6);
                if (this.workSpace.inFolderMode) {
                    this.workSpace.folderLayer.pageContainer.refreshIcons();
                } else {
                    this.workSpace.pageContainer.refreshIcons();
                    this.workSpace.currentPage = this.workSpace.currentPage + 1;
                    this.workSpace.bottomBar.postScrollTick();
                }
                // Reposts every 25 ms while shaking is true and stops once it turns false.
                if (this.workSpace.shaking) {
                    this.workSpace.handler.sendEmptyMessageDelayed(6, 25);
                    return;
                }
                return;
            case 7:
                // The live tiles update (boost ring, calendar date, clock hands), but not while
                // shaking, dragging or animating; the one-second timer always reschedules itself.
                if (!(this.workSpace.shaking || this.workSpace.dragLayer.isScrolling() || this.workSpace.dragging || this.workSpace.animating)) {
                    if (this.workSpace.boostView != null) {
                        this.workSpace.boostView.startProgressUpdate();
                    }
                    if (this.workSpace.calendarView != null) {
                        this.workSpace.calendarView.refreshDate();
                    }
                    if (this.workSpace.clockView != null) {
                        this.workSpace.clockView.updateTime();
                    }
                }
                // Removing the queued 7 first keeps a single timer even if 7 was also posted
                // elsewhere.
                this.workSpace.handler.removeMessages(7);
                this.workSpace.handler.sendEmptyMessageDelayed(7, 1000);
                return;
            case 8:
                // Message 8 only clears any other queued 8.
                this.workSpace.handler.removeMessages(8);
                return;
            default:
                return;
        }
    }
}
