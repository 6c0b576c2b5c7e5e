/*
 * Serializable holder for one ad's image resource, texts, jump link and package name.
 */
package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;

public class AdMine implements Serializable{
    public int imageRes;
    public String intro;
    public String title;
    public String jumpurl;
    public String adpackage;

}
