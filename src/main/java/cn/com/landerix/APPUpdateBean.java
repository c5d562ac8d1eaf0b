/*
 * Plain mutable holder for an int falg and three strings, updateUrl, updateShow and newVersName,
 * each read and written through its own getter and setter, with no checks and no defaults beyond
 * zero and null.
 */
package cn.com.landerix;

public class APPUpdateBean {
    private int falg;
    private String updateUrl;
    private String updateShow;
    private String newVersName;

    public int getFalg() {
        return falg;
    }

    public void setFalg(int falg) {
        this.falg = falg;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateShow() {
        return updateShow;
    }

    public void setUpdateShow(String updateShow) {
        this.updateShow = updateShow;
    }

    public String getNewVersName() {
        return newVersName;
    }

    public void setNewVersName(String newVersName) {
        this.newVersName = newVersName;
    }


}
