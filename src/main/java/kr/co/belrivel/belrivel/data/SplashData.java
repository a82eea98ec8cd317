/*
 * Plain holder pairing a splash image URL with its rank string, both kept exactly as given with no
 * parsing or checks.
 */
package kr.co.belrivel.belrivel.data;

public class SplashData
{
    String rank;
    String imgUrl;

    public SplashData(String rank, String imgUrl)
    {
        this.rank = rank;
        this.imgUrl = imgUrl;
    }

    public String getmImgURL()
    {
        return imgUrl;
    }

    public String getmRank()
    {
        return rank;
    }

    public void setmImgURL(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setmRank(String rank)
    {
        this.rank = rank;
    }

}
