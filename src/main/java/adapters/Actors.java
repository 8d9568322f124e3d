/*
 * Holds six strings set one by one through setters. ActorAdapter shows name, description, titel
 * and vizhe as text and treats image as a URL to download. Any field never set stays null.
 */
package adapters;

/**
 * One message of the messages dialog; link is the address that a tap opens.
 */
public class Actors {

    private String name;
    private String description;
    private String titel;
    private String vizhe;
    private String link;
    /**
     * ActorAdapter opens this value as a URL. A value that is not a URL makes that download fail,
     * and the row's picture is left unset.
     */
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public String getVizhe() {
        return vizhe;
    }

    public void setVizhe(String vizhe) {
        this.vizhe = vizhe;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
