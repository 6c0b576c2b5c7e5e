// Stand-in for the Facebook core SDK (not served): result callback: a(result) success, a(error) failure, a() cancel.
package com.facebook;

public interface t<RESULT> {
    void a(RESULT result);

    void a(v error);

    void a();
}
