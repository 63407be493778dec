/*
 * Holds one car spec row (its key, name, year text and parent id) for CarSpecDao to read from and
 * write to the CarSpec table.
 */
package com.calbedor.ucbrand.olduc.db.dao;

import java.io.Serializable;

public class CarSpec implements Serializable {
    public static final long serialVersionUID = 1214L;

    public Long SpecId;
    public String Name;
    /**
     * Kept as text, so it is stored and returned exactly as given, with no numeric check.
     */
    public String Year;
    public int FatherId;

    /**
     * Parameters follow the column order, offset+0 to offset+3, that CarSpecDao.readEntity uses.
     */
    public CarSpec(Long specId, String name, String year, int fatherId) {
        SpecId = specId;
        Name = name;
        Year = year;
        FatherId = fatherId;
    }

    public CarSpec() {
    }

    public int getFatherId() {
        return this.FatherId;
    }

    public String getName() {
        return this.Name;
    }

    public Long getSpecId() {
        return this.SpecId;
    }

    public String getYear() {
        return this.Year;
    }

    public void setFatherId(int FatherId) {
        this.FatherId = FatherId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setSpecId(Long SpecId) {
        this.SpecId = SpecId;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }
}
