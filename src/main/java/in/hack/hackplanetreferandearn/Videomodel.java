package in.hack.hackplanetreferandearn;

/**
 * One video of the home screen's video list.
 */
public class Videomodel {
    String name, link, image;

    public Videomodel(String name, String link, String image) {
        this.name = name;
        this.link = link;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
