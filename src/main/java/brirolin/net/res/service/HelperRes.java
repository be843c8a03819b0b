package brirolin.net.res.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelperRes {

    public int noReadNum;
    public String lastMessage;

}
