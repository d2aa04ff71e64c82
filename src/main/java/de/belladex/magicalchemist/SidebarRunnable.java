/*
 * Mode 0 toggles the sidebar's object-list status. Any other mode hides the object list and info
 * group, turns off transform, restores the base scale and sets every sidebar object's alpha to 0.
 */
package de.belladex.magicalchemist;

public final class SidebarRunnable implements Runnable {
	public final int mode;
	public final Sidebar sidebar;

	public SidebarRunnable(Sidebar sidebar, int mode) {
		this.mode = mode;
		this.sidebar = sidebar;
	}

	@Override
	public void run() {
		switch (mode) {
			default:
				sidebar.objectList.setVisible(false);
				sidebar.infoGroup.setVisible(false);
				sidebar.setTransform(false);
				sidebar.setScale(sidebar.baseScale);
				for (AlchemistObject sideObject : sidebar.sidebarObjects) sidebar.setObjectAlpha(sideObject, 0);

				break;
			case 0:
				sidebar.changeObjectListStatus();
				break;
		}
	}
}
