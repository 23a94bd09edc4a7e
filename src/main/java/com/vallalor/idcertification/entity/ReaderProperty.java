package com.vallalor.idcertification.entity;

/** A reader's properties and the network type, from SunriseApi.getDevicesProperty. */
public class ReaderProperty {
    private String name;
    private String version;
    private String model;
    private String serialNumber;
    private String date;
    private String readerType;
    private String netWork;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getReaderType() { return readerType; }
    public void setReaderType(String readerType) { this.readerType = readerType; }
    public String getNetWork() { return netWork; }
    public void setNetWork(String netWork) { this.netWork = netWork; }
}
