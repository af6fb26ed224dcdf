package gbis.gbandroid.entities;

/** The init reply's GSA ad block (written from InitializeMessage and the old DataManager, which only hold it). */
public class AdsGSA {
}
