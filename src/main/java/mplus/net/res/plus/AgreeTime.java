/*
 * One arrangeable date from the server, parsed by Jackson with unknown fields ignored.
 */
package mplus.net.res.plus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 可安排加号的日期
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgreeTime implements Serializable {
    public Date date;
}
