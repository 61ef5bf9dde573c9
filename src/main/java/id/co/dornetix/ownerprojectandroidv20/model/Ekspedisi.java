package id.co.dornetix.ownerprojectandroidv20.model;

/** One courier (ekspedisi) of an e-commerce channel: its id and name. */
public class Ekspedisi {
    private String ekspedisiID;
    private String ekspedisiName;

    public Ekspedisi(String ekspedisiID, String ekspedisiName) {
        this.ekspedisiID = ekspedisiID;
        this.ekspedisiName = ekspedisiName;
    }

    public String getEkspedisiID() {
        return ekspedisiID;
    }

    public String getEkspedisiName() {
        return ekspedisiName;
    }
}
