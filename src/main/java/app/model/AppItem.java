/*
 * Plain holder of four public strings describing an app; the no-argument form sets each to empty,
 * and the four-argument form takes the id first.
 */
package app.model;

public final class AppItem {
    public String packageName;
    public String iconPath;
    public String title;
    public String appId;

   public AppItem(){
       this("","","","");
   }

    public AppItem(String id, String packages,
                   String title, String iconpath) {
        appId = id;
        packageName = packages;
        this.title = title;
        iconPath = iconpath;
    }
}
