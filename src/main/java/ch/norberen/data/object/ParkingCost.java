package ch.norberen.data.object;

/**
 * The price of one parking for the period asked, in francs and in euros, as the server computes
 * it.
 */
public class ParkingCost {
    public Integer id;
    public String name;
    public String comment;
    public String cost;
    public String costEUR;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getCost() {
        return cost;
    }

    public String getCostEUR() {
        return costEUR;
    }
}
