package it.renravia.veicolo.utility;

/**
 * One store item: its id (sku), title and price as the store shows them.
 */
public class ItemShop {
    private final String id;
    private final String title;
    private final String price;

    public ItemShop(String id, String title, String price) {
        this.id = id;
        this.title = title;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
