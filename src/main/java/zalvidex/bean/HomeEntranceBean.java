/*
 * Holds one entry's type name as plain text; it stays null until set.
 */
package zalvidex.bean;

/**
 * One entry of the main screen's right-top menu, named by its type (config "homeEntrance").
 */
public class HomeEntranceBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
