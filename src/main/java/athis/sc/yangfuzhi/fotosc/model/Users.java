package athis.sc.yangfuzhi.fotosc.model;

import java.io.Serializable;
import java.util.List;

public class Users implements Serializable {
    public List<User> users;
}
